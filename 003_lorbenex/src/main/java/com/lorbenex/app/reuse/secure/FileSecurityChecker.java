/*
 * Decides whether a file's bytes may be accepted for a given suffix by comparing its leading
 * bytes, written as uppercase hex, against signatures kept per suffix in static tables. check runs
 * its steps in a fixed order: a header-only pass for an empty suffix, then a blacklist test, then
 * a signature match for suffixes that have one, and last a whitelist for suffixes with no
 * signature. The tables are static and shared by all callers, and the two register methods change
 * them for the whole process. Lookups lowercase the suffix, so keys are matched in lowercase.
 */
package com.lorbenex.app.reuse.secure;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 资源安全校验
 * 文件头魔数校验
 */

public class FileSecurityChecker {

    /**
     * Suffix to accepted signatures as uppercase hex prefixes; a file passes if its header starts
     * with any one of them.
     */
    private static final Map<String, String[]> FILE_HEADER_MAGIC_NUMBER = new ConcurrentHashMap<>();
    /**
     * Byte offset where a suffix's signature starts; suffixes not listed here use offset 0.
     */
    private static final Map<String, Integer> FILE_SIGNATURE_OFFSET = new HashMap<>();
    /**
     * Suffixes accepted with no header check, consulted only when the suffix has no non-empty
     * signature entry.
     */
    private static final Set<String> FILE_HEADER_WHITE_LIST = new HashSet<>();
    /**
     * Suffix to signatures that cause rejection, tested before the accepted signatures.
     */
    private static final Map<String, String[]> BLACK_HEADER_MAGIC_NUMBER = new ConcurrentHashMap<>();

    static {
        // 注册文件魔数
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
        // 二进制文件魔数校验
        FILE_HEADER_MAGIC_NUMBER.put("wasm", new String[]{"0061736D"});
        FILE_HEADER_MAGIC_NUMBER.put("data", new String[]{"556E6974"});
        FILE_HEADER_MAGIC_NUMBER.put("bundle", new String[]{"556E697479465300"});

        FILE_HEADER_MAGIC_NUMBER.put("mfvs", new String[]{"504B0304"});
        FILE_HEADER_MAGIC_NUMBER.put("mfreu", new String[]{"504B0304"});
        FILE_HEADER_MAGIC_NUMBER.put("mimg", new String[]{"504B0304"});
        FILE_HEADER_MAGIC_NUMBER.put("mvid", new String[]{"504B0304"});
        FILE_HEADER_MAGIC_NUMBER.put("xlsx", new String[]{"504B0304"});
        FILE_HEADER_MAGIC_NUMBER.put("xls", new String[]{"D0CF11E0"});

        // 特殊格式偏移量
        FILE_SIGNATURE_OFFSET.put("mp4", 4);
        FILE_SIGNATURE_OFFSET.put("mov", 4);

        // 注册文件后缀，没有文件签名，直接放行
        FILE_HEADER_WHITE_LIST.add("geojson");
        FILE_HEADER_WHITE_LIST.add("env");
        FILE_HEADER_WHITE_LIST.add("fedge");
        FILE_HEADER_WHITE_LIST.add("svg");
        FILE_HEADER_WHITE_LIST.add("cpt");
        FILE_HEADER_WHITE_LIST.add("fvs");
        FILE_HEADER_WHITE_LIST.add("frm");
        FILE_HEADER_WHITE_LIST.add("json");
        FILE_HEADER_WHITE_LIST.add("js");
        FILE_HEADER_WHITE_LIST.add("css");
        FILE_HEADER_WHITE_LIST.add("xml");
        FILE_HEADER_WHITE_LIST.add("txt");

        // 黑名单魔数
        BLACK_HEADER_MAGIC_NUMBER.put("class", new String[]{"CAFEBABE"});
    }

    /**
     * 校验文件头魔数
     *
     * @param bytes  文件内容
     * @param suffix 文件后缀
     */
    public static boolean check(byte[] bytes, String suffix) {
        // 无后缀文件
        if (isEmptySuffix(bytes, suffix)) {
            return true;
        }
        if (inBlackList(bytes, suffix)) {
            AppReuseLogger.getLogger().error("suffix {} is in black", suffix);
            return false;
        }
        String[] magicNumbers = FILE_HEADER_MAGIC_NUMBER.get(suffix.toLowerCase());
        if (ArrayUtils.isNotEmpty(magicNumbers)) {
            int signatureOffset = signatureOffset(suffix.toLowerCase());
            // The window runs from the offset up to index 10, so an offset of 4 compares at most
            // six bytes (twelve hex digits). It is uppercased because the registered signatures
            // are uppercase hex.
            String fileCode = encodeHexStr(ArrayUtils.subarray(bytes, signatureOffset, 10)).toUpperCase();
            for (String magicNumber : magicNumbers) {
                if (fileCode.startsWith(magicNumber)) {
                    return true;
                }
            }
            AppReuseLogger.getLogger().error("invalid file suffix {}, actual is {}", suffix, findActualSuffix(fileCode));
            return false;
        } else {
            // Reached when the suffix has no signature array or an empty one; a suffix that is in
            // neither table is rejected here.
            boolean isValid = FILE_HEADER_WHITE_LIST.contains(suffix.toLowerCase());
            if (!isValid) {
                AppReuseLogger.getLogger().error("invalid file suffix {}", suffix);
            }
            return isValid;
        }
    }

    /**
     * Replaces any signatures already stored for the type instead of merging them. Signatures must
     * be uppercase hex to match the uppercased header, and a type key with capitals is never found
     * by the lowercase lookups in check.
     */
    public static void registerFileHeaders(String type, String[] fileHeaders) {
        FILE_HEADER_MAGIC_NUMBER.put(type, fileHeaders);
    }

    /**
     * Adds to the shared whitelist, and the set ignores duplicates; a suffix that also has a
     * signature entry is still checked by its header.
     */
    public static void registerWhiteList(String... suffix) {
        FILE_HEADER_WHITE_LIST.addAll(ArrayUtils.toList(suffix));
    }


    /**
     * 没有后缀的resource，文件头在对应偏移处匹配任一已注册的魔数时放行
     */
    private static boolean isEmptySuffix(byte[] bytes, String suffix) {
        // Only an empty suffix is tested here; any other suffix returns false so check goes on. An
        // empty suffix whose header matches nothing also falls through to the later steps.
        if (StringUtils.isEmpty(suffix)) {
            String fileCode = encodeHexStr(ArrayUtils.subarray(bytes, 0, 10)).toUpperCase();
            for (Map.Entry<String, String[]> entry : FILE_HEADER_MAGIC_NUMBER.entrySet()) {
                // The first ten bytes are encoded once from position 0, and each type's byte
                // offset is turned into hex digits instead: an offset of 4 becomes position 8 in
                // the string.
                int hexOffset = signatureOffset(entry.getKey()) * 2;
                for (String magicNumber : entry.getValue()) {
                    if (fileCode.startsWith(magicNumber, hexOffset)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean inBlackList(byte[] bytes, String suffix) {
        // Only a suffix with a blacklist entry is tested, using the same offset and ten-byte
        // window as check.
        String[] blackNumbers = BLACK_HEADER_MAGIC_NUMBER.get(suffix.toLowerCase());
        if (ArrayUtils.isNotEmpty(blackNumbers)) {
            int signatureOffset = signatureOffset(suffix.toLowerCase());
            String fileCode = encodeHexStr(ArrayUtils.subarray(bytes, signatureOffset, 10)).toUpperCase();
            for (String blackNumber : blackNumbers) {
                if (fileCode.startsWith(blackNumber)) {
                    AppReuseLogger.getLogger().error("black file suffix {}", suffix);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 将字节数组转换为16进制字符串
     *
     * @param array 字节数组
     * @return 16进制字符串
     */
    private static String encodeHexStr(byte[] array) {
        StringBuilder fileCode = new StringBuilder();
        String hv;
        // b & 0xff maps the signed byte to 0..255 so no sign-extended digits appear, and a single
        // digit gets a leading zero: byte 0x0A gives a, which is padded to 0a, keeping two digits
        // per byte.
        for (byte b : array) {
            hv = Integer.toHexString(b & 0xff);
            if (hv.length() < 2) {
                fileCode.append(0);
            }
            fileCode.append(hv);
        }
        return fileCode.toString();
    }

    private static String findActualSuffix(String fileCode) {
        // Returns the key of the first entry with a signature that prefixes the window, or null if
        // none does. Map iteration order is not insertion order and several suffixes share a
        // signature, so which one is named is not fixed.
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

    /**
     * Suffixes missing from the offset table fall back to 0, which means they read their signature
     * from the start of the file.
     */
    private static int signatureOffset(String suffix) {
        if (FILE_SIGNATURE_OFFSET.containsKey(suffix)) {
            return FILE_SIGNATURE_OFFSET.get(suffix);
        }
        return 0;
    }
}
