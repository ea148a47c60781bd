/*
 * Validates a file's claimed suffix against the leading bytes of its content. The InputStream
 * overload wraps the stream in a BufferedInputStream. The BufferedInputStream overload marks it,
 * reads the first MAGIC_NUMBER_SIZE_LIMIT bytes and resets. The byte-array overload hex-encodes
 * those bytes, skipping a per-suffix offset, and compares them with the signatures registered for
 * the suffix. Suffixes without signatures pass only if they are on a fixed white list, and each
 * failure is logged and raised as InvalidFileException; both tables are filled once in static
 * blocks and only read afterwards.
 */
package com.fr.plugin.wysiwyg.common;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.fr.plugin.wysiwyg.cross.InvalidFileException;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.stable.ArrayUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DuchampFileTypeInspector {

    /**
     * Each byte is masked to 0-255 and left-padded to two lowercase hex digits, so {0x0A, 0xFF}
     * gives "0aff"; callers uppercase the result to match the table.
     */
    private static String encodeHexStr(byte[] bytes) {
        StringBuilder fileCodeBuilder = new StringBuilder();
        for (byte b : bytes) {
            String hv = Integer.toHexString(b & 0xFF);
            if (hv.length() < 2) {
                fileCodeBuilder.append(0);
            }
            fileCodeBuilder.append(hv);
        }
        return fileCodeBuilder.toString();
    }


    /**
     * Used only for the error log, this returns the first suffix whose signature prefixes the
     * code, or null if none does. When several suffixes share a signature, which one is reported
     * depends on the map's iteration order.
     */
    private static String findActualSuffix(String fileCode) {
        Optional<Map.Entry<String, String[]>> optional = FILE_HEADER_MAGIC_NUMBER.entrySet().stream().filter(entry -> {
            for (String magicNumber : entry.getValue()) {
                if (fileCode.startsWith(magicNumber)) {
                    return true;
                }
            }
            return false;
        }).findFirst();
        return optional.map(Map.Entry::getKey).orElse(null);
    }

    public static final int MAGIC_NUMBER_SIZE_LIMIT = 10;

    /**
     * 根据文件数字签名判断后缀
     *
     * @param bytes  数字文件缓存数组，需要长度为 MAGIC_NUMBER_SIZE_LIMIT
     * @param suffix 文件后缀
     * @throws InvalidFileException 若不合法的文件后缀，则抛出了异常
     */
    public static void checkFileSignatureSuffix(byte[] bytes, String suffix) {
        // The suffix is lowercased for both tables, so "PNG" and "png" are checked alike.
        String[] magicNumbers = FILE_HEADER_MAGIC_NUMBER.get(suffix.toLowerCase());
        if (ArrayUtils.isNotEmpty(magicNumbers)) {
            int signatureOffset = signatureOffset(suffix.toLowerCase());
            // With offset 4 for mp4, bytes 4 to 9 give 12 hex digits, exactly the length of each
            // mp4 signature. With offset 0, all ten bytes give 20 digits, and only the signature's
            // prefix must match.
            String fileCode = encodeHexStr(ArrayUtils.subarray(bytes, signatureOffset, MAGIC_NUMBER_SIZE_LIMIT)).toUpperCase();
            for (String magicNumber : magicNumbers) {
                if (fileCode.startsWith(magicNumber)) {
                    return;
                }
            }
            DuchampLoggerFactory.getTemplateLogger().error("invalid file suffix {}, actual is {}", suffix, findActualSuffix(fileCode));
            throw new InvalidFileException();
        } else {
            boolean isValid = FILE_HEADER_WHITE_LIST.contains(suffix.toLowerCase());
            if (!isValid) {
                DuchampLoggerFactory.getTemplateLogger().error("invalid file suffix {}", suffix);
                throw new InvalidFileException();
            }
        }
    }

    /**
     * 根据文件数字签名判断后缀
     *
     * @param inputStream 数字文件缓存流，会被包装成 BuffedInputStream
     * @param suffix      文件后缀
     * @return BuffedInputStream 处理过的数字文件缓存流
     * @throws IOException          读流异常
     * @throws InvalidFileException 若不合法的文件后缀，则抛出了异常
     */
    public static InputStream checkFileSignatureSuffix(InputStream inputStream, String suffix) throws IOException {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        // The buffered wrapper, not the caller's stream, is returned so the bytes consumed by the
        // check can still be read after the reset.
        checkFileSignatureSuffix(bufferedInputStream, suffix);
        return bufferedInputStream;
    }

    /**
     * 根据文件数字签名判断后缀
     * 读取后重置流位置
     *
     * @param bufferedInputStream 数字文件缓存流
     * @param suffix              文件后缀
     * @throws IOException          读流异常
     * @throws InvalidFileException 若不合法的文件后缀，则抛出了异常
     */
    public static void checkFileSignatureSuffix(BufferedInputStream bufferedInputStream, String suffix) throws IOException {
        // The mark limit equals the most bytes the read can take, so reset() stays valid and the
        // caller later reads the content from its first byte.
        bufferedInputStream.mark(MAGIC_NUMBER_SIZE_LIMIT);
        byte[] buffer = new byte[MAGIC_NUMBER_SIZE_LIMIT];
        bufferedInputStream.read(buffer, 0, buffer.length);
        checkFileSignatureSuffix(buffer, suffix);
        bufferedInputStream.reset();
    }

    /**
     * 如下文件，使用数字签名，如果根据后缀无法判断，就查白名单
     */
    //文件后缀数字签名0~9
    private static final Map<String, String[]> FILE_HEADER_MAGIC_NUMBER = new ConcurrentHashMap<>();
    //后缀白名单
    private static final Set<String> FILE_HEADER_WHITE_LIST = new HashSet<>();

    static {
        FILE_HEADER_MAGIC_NUMBER.put("jpg", new String[]{"FFD8"});
        FILE_HEADER_MAGIC_NUMBER.put("jpeg", new String[]{"FFD8"});
        FILE_HEADER_MAGIC_NUMBER.put("gif", new String[]{"47494638"});
        FILE_HEADER_MAGIC_NUMBER.put("png", new String[]{"89504E470D0A1A0A"});
        FILE_HEADER_MAGIC_NUMBER.put("apng", new String[]{"89504E470D0A1A0A"});
        FILE_HEADER_MAGIC_NUMBER.put("webp", new String[]{"52494646"});

        FILE_HEADER_MAGIC_NUMBER.put("mp4", new String[]{"667479706D70", "667479704D53", "667479706973"});
        FILE_HEADER_MAGIC_NUMBER.put("mov", new String[]{"667479707174"});
        FILE_HEADER_MAGIC_NUMBER.put("ogg", new String[]{"4F676753"});
        FILE_HEADER_MAGIC_NUMBER.put("webm", new String[]{"1A45DFA3"});

        FILE_HEADER_MAGIC_NUMBER.put("glb", new String[]{"676C5446"});
        FILE_HEADER_MAGIC_NUMBER.put("calder", new String[]{"7B226D65"});
        FILE_HEADER_MAGIC_NUMBER.put("fcity", new String[]{"504B0304"});
        FILE_HEADER_MAGIC_NUMBER.put("fcust", new String[]{"504B0304"});
        FILE_HEADER_MAGIC_NUMBER.put("scene", new String[]{"504B0304"});

        FILE_HEADER_MAGIC_NUMBER.put("wasm", new String[]{"0061736D"});
        FILE_HEADER_MAGIC_NUMBER.put("data", new String[]{"556E6974"});
        FILE_HEADER_MAGIC_NUMBER.put("bundle", new String[]{"556E697479465300"});
        FILE_HEADER_MAGIC_NUMBER.put("fvs", new String[]{"504B0304"});


        // Every extension in the reuse resource registry is given the same signature as zip. This
        // runs during class initialization, so only types registered by then are covered.
        for (ReuseResourceType type : ExtensionManager.REUSE_TYPES.getAll()) {
            FILE_HEADER_MAGIC_NUMBER.put(type.fileExt(), new String[]{"504B0304"});
        }
        FILE_HEADER_MAGIC_NUMBER.put("unityassets", new String[]{"504B0304"});

        //压缩包
        FILE_HEADER_MAGIC_NUMBER.put("zip", new String[]{"504B0304"});

        // These suffixes get no signature check at all and are accepted on their name alone.
        FILE_HEADER_WHITE_LIST.add("json");
        FILE_HEADER_WHITE_LIST.add("geojson");
        FILE_HEADER_WHITE_LIST.add("env");
        FILE_HEADER_WHITE_LIST.add("fedge");
    }

    /**
     * Lists suffixes whose signature starts a few bytes into the file rather than at byte 0;
     * suffixes not listed get offset 0 through signatureOffset.
     */
    private static final Map<String, Integer> FILE_SIGNATURE_OFFSET = new HashMap<>();

    static {
        FILE_SIGNATURE_OFFSET.put("mp4", 4);
        FILE_SIGNATURE_OFFSET.put("mov", 4);
    }

    /**
     * 获取后缀签名前部分的偏移量
     *
     * @param suffix 后缀
     * @return 偏移量
     */
    private static int signatureOffset(String suffix) {
        if (FILE_SIGNATURE_OFFSET.containsKey(suffix)) {
            return FILE_SIGNATURE_OFFSET.get(suffix);
        }
        return 0;
    }

}
