// Replacement for the TakePhoto library's take options: see org.devio.takephoto.app.TakePhoto. The
// replacement always picks with the device's document picker and leaves the photo as it decodes.
package vendor.photo.core.model;

public class TakePhotoSettings {

    public static class Builder {

        public void setUseOwnGallery(boolean useOwnGallery) {
        }

        public void setCorrectRotation(boolean correctRotation) {
        }

        public TakePhotoSettings create() {
            return new TakePhotoSettings();
        }
    }
}
