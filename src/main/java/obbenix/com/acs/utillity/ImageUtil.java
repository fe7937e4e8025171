/*
 * Maps a count to one picture file, so getImageUri and getProfileImageFromSdCard given the same
 * count address the same file.
 */
package obbenix.com.acs.utillity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Camera pictures are kept on external storage as ACS/profileImage&lt;count&gt;.jpg.
 */
public class ImageUtil {

    public static byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at quality 70 of 100 trades size for detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }

    private static File profileImageFile(int count) {
        File folder = new File(Environment.getExternalStorageDirectory(), "ACS");
        // Creates the folder when it is missing, so a camera writing to the returned file finds
        // the folder in place.
        folder.mkdirs();
        return new File(folder, "profileImage" + count + ".jpg");
    }

    public static Uri getImageUri(int count) {
        return Uri.fromFile(profileImageFile(count));
    }

    public static Bitmap getProfileImageFromSdCard(int count) {
        // decodeFile returns null when the file is missing or is not a decodable image.
        return BitmapFactory.decodeFile(profileImageFile(count).getAbsolutePath());
    }
}
