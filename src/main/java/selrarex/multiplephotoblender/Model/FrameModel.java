package selrarex.multiplephotoblender.Model;

/** One background frame of the strip: its thumbnail and the full frame, as drawable ids. */
public class FrameModel {

    private final int thumbId;
    /**
     * Both are drawable resource ids; the adapter shows only thumbId.
     */
    private final int frmId;

    public FrameModel(int thumbId, int frmId) {
        this.thumbId = thumbId;
        this.frmId = frmId;
    }

    public int getThumbId() {
        return thumbId;
    }

    public int getFrmId() {
        return frmId;
    }
}
