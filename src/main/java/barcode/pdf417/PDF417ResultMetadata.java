/*
 * Holds a segment index, file id, last-segment flag and optional int data, each set through its
 * own setter; PDF417Reader attaches it to a result when the decoder supplies one.
 */
package barcode.pdf417;

public final class PDF417ResultMetadata {
  private int segmentIndex;
  private String fileId;
  private boolean lastSegment;
  private int[] optionalData;
  public void setFileId(String fileId) {
    this.fileId = fileId;
  }
  public void setLastSegment(boolean lastSegment) {
    this.lastSegment = lastSegment;
  }
  public void setOptionalData(int[] optionalData) {
    this.optionalData = optionalData;
  }
  public void setSegmentIndex(int segmentIndex) {
    this.segmentIndex = segmentIndex;
  }
}
