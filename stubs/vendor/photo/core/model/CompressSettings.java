// Replacement for the TakePhoto library's compress settings: see org.devio.takephoto.app.TakePhoto.
package vendor.photo.core.model;

public class CompressSettings {
    public int maxWidth;
    public int maxHeight;
    // In KB.
    public int maxSize;

    public static class Builder {
        private final CompressSettings settings = new CompressSettings();

        public void setMaxWidth(int maxWidth) {
            settings.maxWidth = maxWidth;
        }

        public void setMaxHeight(int maxHeight) {
            settings.maxHeight = maxHeight;
        }

        public void setMaxSize(int maxSize) {
            settings.maxSize = maxSize;
        }

        public CompressSettings create() {
            return settings;
        }
    }
}
