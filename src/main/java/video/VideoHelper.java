package video;

/** The dubbing pages' shared video helper; the pages only hold one. */
public class VideoHelper {
}
