/*
 * Turns an uploaded video into a thumbnail and a duration. createTmpFile4VideoImage copies the
 * stream to a uniquely named temp file. generateVideoImage then grabs frame 0 with JCodec, reads
 * the duration from the MP4 video track and returns both as a (duration, PNG bytes) pair. Codecs
 * other than H264, VP8 and VP9 go to the FFmpeg bridge for a second check. When decoding fails, a
 * 10x10 placeholder image can stand in, and the temp file can be deleted once the work ends.
 */
package com.fr.plugin.wysiwyg.web.utils;

import com.fr.general.IOUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.web.exception.UnSupportedCodec;
import com.fr.plugin.wysiwyg.web.monitor.MonitorVideoHelper;
import com.fr.stable.collections.combination.Pair;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.JCodecException;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.scale.AWTUtil;

public class GetFirstFrameFromVideoUtils {
    /**
     * Same as the three-argument form with a placeholder requested, so a decode failure yields the
     * placeholder image instead of null.
     */
    public static Pair<Double, byte[]> generateVideoImage(File videoFile, boolean tempFileNeedDelete) throws Exception {
        return generateVideoImage(videoFile, tempFileNeedDelete, true);
    }
    /**
     * 从视频文件生成缩略图图
     *
     * @param videoFile       视频文件
     * @param needDefaultImage 是否需要默认图片
     * @return 图片数据
     */
    public static Pair<Double, byte[]> generateVideoImage(File videoFile, boolean tempFileNeedDelete, boolean needDefaultImage) throws Exception {
        BufferedImage bufferedImage = null;
        // 2.0 is the duration reported when the track cannot be read; if the frame grab succeeds
        // but the demuxer step throws, the real frame comes back paired with this value.
        double totalDuration = 2.0;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(videoFile);
            FileChannelWrapper ch = new FileChannelWrapper(fin.getChannel());
            bufferedImage = getVideoImage(ch);
            totalDuration = getTotalDuration(ch, videoFile.getPath());
        } catch (UnSupportedCodec unSupportedCodec) {
            throw unSupportedCodec;
        } catch (Exception e) {
            // 解析失败，尝试FFmpeg兜底
            checkCodecWithFFmpeg(videoFile.getPath());

            // The placeholder is a new 10x10 RGB image, which is all black; with needDefaultImage
            // false the method returns null instead.
            if (bufferedImage == null && needDefaultImage) {
                bufferedImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
            }
        } finally {
            IOUtils.close(fin);
            // Deletion runs in finally, so the temp file is removed whether decoding succeeded or
            // not, and the caller must not reuse the file afterwards.
            if (tempFileNeedDelete) {
                videoFile.delete();
                FineLoggerFactory.getLogger().info("{} tmp was deleted", videoFile.getName());
            }
        }
        if (bufferedImage == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageIO.write(bufferedImage, "png", baos);
        return new Pair<>(totalDuration, baos.toByteArray());
    }

    public static File createTmpFile4VideoImage(InputStream inputStream, String videoName) throws IOException {
        // The random UUID prefix keeps two uploads with the same videoName from sharing one temp
        // file.
        File file = ContextIOUtils.createTempFile(UUID.randomUUID().toString() + videoName);
        file.createNewFile();

        try (OutputStream os = new FileOutputStream(file);
             BufferedOutputStream bos = new BufferedOutputStream(os)){
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
        } finally {
            // The input stream is closed here even on a write failure, so callers hand over
            // ownership of it.
            IOUtils.close(inputStream);
        }
        return file;
    }

    private static BufferedImage getVideoImage(FileChannelWrapper ch) throws JCodecException, IOException {
        Picture picture = FrameGrab.getFrameFromChannel(ch, 0);
        return AWTUtil.toBufferedImage(picture);
    }

    private static double getTotalDuration(FileChannelWrapper ch, String path) throws IOException {
        MP4Demuxer mp4Demuxer = MP4Demuxer.createMP4Demuxer(ch);
        DemuxerTrack track = mp4Demuxer.getVideoTrack();
        checkCodec(track, path);
        return track.getMeta().getTotalDuration();
    }

    private static void checkCodec(DemuxerTrack track, String path) {

        Codec codec = track.getMeta().getCodec();
        FineLoggerFactory.getLogger().info("video codec is {}", codec);
        // H264, VP8 and VP9 pass without the FFmpeg check; any other codec goes through
        // checkCodecWithFFmpeg.
        if (codec == Codec.H264 || codec == Codec.VP8 || codec == Codec.VP9) {
            return;
        }

        // 非受支持编码格式，尝试FFmpeg兜底
        checkCodecWithFFmpeg(path);
    }

    private static void checkCodecWithFFmpeg(String path) {
        // 尝试FFmpeg兜底
        try {
            if (!MonitorVideoHelper.getBridge().supportedCodec(path)) {
                throw new UnSupportedCodec();
            }
        } catch (Exception ex) {
            // 异常被忽略
        }
    }
}
