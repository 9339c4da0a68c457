// Replacement for the TakePhoto library's compress config: see org.devio.takephoto.app.TakePhoto.
package vendor.photo.core.compress;

import vendor.photo.core.model.CompressSettings;

public class ImageCompressConfig {
    public final CompressSettings settings;

    private ImageCompressConfig(CompressSettings settings) {
        this.settings = settings;
    }

    public static ImageCompressConfig fromSettings(CompressSettings settings) {
        return new ImageCompressConfig(settings);
    }

    // The replacement always writes the photo over the output file.
    public void setKeepOriginal(boolean keepOriginal) {
    }
}
