/*
 * Holds a content URI with the resolver that can open it, and decodes it into a Bitmap each time
 * getBitmap is called. The stream is closed in finally, so it is released even when decoding
 * throws.
 */
package obbenix.com.acs.utillity;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * A picture the user picked, read through the content resolver.
 */
public class UserPicture {
    private Uri uri;
    private ContentResolver resolver;

    public UserPicture(Uri uri, ContentResolver resolver) {
        this.uri = uri;
        this.resolver = resolver;
    }

    public Bitmap getBitmap() throws IOException {
        InputStream in = resolver.openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
