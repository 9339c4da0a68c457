// Replacement for the TakePhoto library's crop settings: see org.devio.takephoto.app.TakePhoto.
package vendor.photo.core.model;

public class CropSettings {
    public int outputWidth;
    public int outputHeight;

    public static class Builder {
        private final CropSettings settings = new CropSettings();

        public void setOutputWidth(int outputWidth) {
            settings.outputWidth = outputWidth;
        }

        public void setOutputHeight(int outputHeight) {
            settings.outputHeight = outputHeight;
        }

        // The replacement always crops the photo itself.
        public void setUseOwnCrop(boolean useOwnCrop) {
        }

        public CropSettings create() {
            return settings;
        }
    }
}
