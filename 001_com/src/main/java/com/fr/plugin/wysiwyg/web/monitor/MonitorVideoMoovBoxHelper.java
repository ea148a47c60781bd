/*
 * Scans an MP4-style file box by box to learn whether it has a moov box and whether that box comes
 * after an mdat box. detectMoov reads each 8-byte header, made of a big-endian size and a
 * four-character type, and widens the size for the 64-bit and to-end forms. It records the type in
 * a DetectState and then skips the payload to reach the next header. DetectState.pos tracks the
 * byte offset and must advance with every read and skip. The scan stops on a bad header, a short
 * skip, once both boxes are seen, or when fewer than 8 bytes remain.
 */
package com.fr.plugin.wysiwyg.web.monitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class MonitorVideoMoovBoxHelper {
  private static final int BOX_SIZE_FIELD_LENGTH = 4;
  private static final int BOX_TYPE_FIELD_LENGTH = 4;
  private static final int BOX_HEADER_LENGTH = BOX_SIZE_FIELD_LENGTH + BOX_TYPE_FIELD_LENGTH;
  /**
   * A size field of 1 means a 64-bit size follows the type, giving a 16-byte header.
   */
  private static final int EXTENDED_SIZE_HEADER_LENGTH = BOX_HEADER_LENGTH + 8;
  private static final int EXTENDED_SIZE_MARKER = 1;
  /**
   * A size field of 0 means the box runs to the end of the file.
   */
  private static final int BOX_SIZE_TO_FILE_END = 0;
  private static final int UINT32_SHIFT_1 = 24;
  private static final int UINT32_SHIFT_2 = 16;
  private static final int UINT32_SHIFT_3 = 8;
  private static final long UINT32_MASK = 0xFFFFFFFFL;
  private static final String BOX_TYPE_MDAT = "mdat";
  private static final String BOX_TYPE_MOOV = "moov";
  private static final String EMPTY_TYPE = "";

  /**
   * Only top-level boxes are read; any boxes nested inside a payload are skipped along with it.
   */
  public static MoovDetectResult detectMoov(File file) throws IOException {
    DetectState state = new DetectState();

    try (FileInputStream in = new FileInputStream(file)) {
      long size = file.length();
      // A full 8-byte header must fit before the end: with a file size of 20 and pos at 16, 24 >
      // 20 ends the loop.
      while (state.pos + BOX_HEADER_LENGTH <= size) {
        BoxHeader boxHeader = readBoxHeader(in, size, state);
        if (!boxHeader.valid) {
          break;
        }
        // The type is recorded before the payload skip, so a last box with a truncated payload
        // still counts.
        updateDetectState(state, boxHeader.type);
        if (!skipBoxPayload(in, boxHeader, state)) {
          break;
        }
        // Stopping here fixes the answer at the first pair seen: for ftyp, moov, mdat the scan
        // ends at mdat with moovAfterMdat false.
        if (shouldStopDetect(state)) {
          break;
        }
      }
    }

    return buildDetectResult(state);
  }

  // 负责读取当前 box 的头信息
  private static BoxHeader readBoxHeader(InputStream in, long fileSize, DetectState state) throws IOException {
    BoxHeader boxHeader = new BoxHeader();
    // At end of file readUInt32 gives -1, which fails the valid check below and ends the scan.
    boxHeader.boxSize = readUInt32(in);
    boxHeader.type = readType(in);
    state.pos += BOX_HEADER_LENGTH;
    boxHeader.headerSize = BOX_HEADER_LENGTH;

    // 处理扩展 boxSize
    if (boxHeader.boxSize == EXTENDED_SIZE_MARKER) {
      boxHeader.boxSize = readUInt64(in);
      state.pos += Long.BYTES;
      boxHeader.headerSize = EXTENDED_SIZE_HEADER_LENGTH;
    } else if (boxHeader.boxSize == BOX_SIZE_TO_FILE_END) {
      // Example: a header read at offset 100 leaves pos at 108, so the size becomes fileSize -
      // 100, covering the rest of the file.
      boxHeader.boxSize = fileSize - (state.pos - boxHeader.headerSize);
    }

    // A size below its own header length, including -1 from a failed read, cannot move the scan
    // forward, so the header is marked invalid.
    boxHeader.valid = boxHeader.boxSize >= boxHeader.headerSize;
    return boxHeader;
  }

  // 根据 box 类型更新当前 mdat / moov 的发现状态
  private static void updateDetectState(DetectState state, String type) {
    if (BOX_TYPE_MDAT.equals(type)) {
      state.mdatFound = true;
    }
    if (BOX_TYPE_MOOV.equals(type)) {
      state.moovFound = true;
      if (state.mdatFound) {
        state.moovAfterMdat = true;
      }
    }
  }

  // 跳过当前 box 的 payload，进入下一个 box
  private static boolean skipBoxPayload(InputStream in, BoxHeader boxHeader, DetectState state) throws IOException {
    // A box exactly the size of its header has nothing to skip; for example, a 16-byte extended
    // header with size 16 gives toSkip 0.
    long toSkip = boxHeader.boxSize - boxHeader.headerSize;
    if (toSkip <= 0) {
      return true;
    }
    long skipped = skipFully(in, toSkip);
    state.pos += skipped;
    // Skipping fewer bytes than asked means the stream ended early, and detectMoov stops.
    return skipped >= toSkip;
  }

  // 当 moov 和 mdat 的关键状态都已经确认后，可以提前结束检测
  private static boolean shouldStopDetect(DetectState state) {
    return state.moovFound && state.mdatFound;
  }

  // 只在最后 build result
  private static MoovDetectResult buildDetectResult(DetectState state) {
    MoovDetectResult result = new MoovDetectResult();
    result.moovFound = state.moovFound;
    result.moovAfterMdat = state.moovAfterMdat;
    result.detail = "moovFound=" + state.moovFound + ", moovAfterMdat=" + state.moovAfterMdat;
    return result;
  }

  // 跳过 box 内容
  private static long skipFully(InputStream in, long toSkip) throws IOException {
    long skipped = 0;
    while (skipped < toSkip) {
      // InputStream.skip may skip fewer bytes than asked, so it is called again for the remainder;
      // a result of 0 or less ends the loop so it cannot spin.
      long current = in.skip(toSkip - skipped);
      if (current <= 0) {
        break;
      }
      skipped += current;
    }
    return skipped;
  }

  // 读取 4 字节 box size
  private static long readUInt32(InputStream in) throws IOException {
    int b1 = in.read();
    int b2 = in.read();
    int b3 = in.read();
    int b4 = in.read();
    // read() returns -1 at end of stream, and the OR of the four values is negative if any one is,
    // so a partial field counts as a failure.
    if ((b1 | b2 | b3 | b4) < 0) {
      return -1;
    }
    // Big-endian assembly: the bytes 00 00 00 18 give 24.
    return ((long) b1 << UINT32_SHIFT_1)
        | ((long) b2 << UINT32_SHIFT_2)
        | ((long) b3 << UINT32_SHIFT_3)
        | (long) b4;
  }

  // 读取 8 字节 extended size
  private static long readUInt64(InputStream in) throws IOException {
    long hi = readUInt32(in);
    long lo = readUInt32(in);
    if (hi < 0 || lo < 0) {
      return -1;
    }
    // Joins the two 32-bit halves: hi 0 and lo 0x10 give 16.
    return (hi << 32) | (lo & UINT32_MASK);
  }

  // 读取 4 字节 box type，例如 moov / mdat
  private static String readType(InputStream in) throws IOException {
    byte[] buf = new byte[BOX_TYPE_FIELD_LENGTH];
    // One read call may return fewer than 4 bytes; any short read yields the empty type, which
    // matches neither mdat nor moov.
    int len = in.read(buf);
    if (len != BOX_TYPE_FIELD_LENGTH) {
      return EMPTY_TYPE;
    }
    return new String(buf, StandardCharsets.UTF_8);
  }

  // 检测 MOOV 是否存在
  // 检测 MOOV 是否出现在 MDAT 之后
  public static class MoovDetectResult {
    public boolean moovFound;
    public boolean moovAfterMdat;
    public String detail;
  }

  // 检测过程中的临时状态
  private static class DetectState {
    private long pos;
    private boolean mdatFound;
    private boolean moovFound;
    private boolean moovAfterMdat;
  }

  // 单个 box 的头信息
  private static class BoxHeader {
    private long boxSize;
    private long headerSize;
    private String type;
    private boolean valid;
  }
}
