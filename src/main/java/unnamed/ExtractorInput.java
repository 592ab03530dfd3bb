/*
 * Declares a DataReader over extractor input that adds reading, skipping and peeking. A peek
 * position is kept apart from the read position, so bytes can be examined before they are
 * consumed. The Fully and FullyOptional variants take a flag saying whether reaching end of input
 * is allowed.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataReader;

import java.io.IOException;

public interface ExtractorInput extends DataReader {

  int skip(int length) throws IOException;

  boolean readFullyOptional(byte[] target, int offset, int length, boolean allowEndOfInput)
      throws IOException;

  int peek(byte[] target, int offset, int length) throws IOException;

  void resetPeekPosition();

  long getPosition();

  void advancePeekPosition(int length) throws IOException;

  boolean skipFullyOptional(int length, boolean allowEndOfInput) throws IOException;

  boolean peekFullyOptional(byte[] target, int offset, int length, boolean allowEndOfInput)
      throws IOException;

  long getLength();

  long getPeekPosition();

  void peekFully(byte[] target, int offset, int length) throws IOException;

  void skipFully(int length) throws IOException;

  @Override
  int read(byte[] target, int offset, int length) throws IOException;

  void readFully(byte[] target, int offset, int length) throws IOException;
}
