// Stand-in for UpdateAppUtils' file provider: keeps the app's context for UpdateAppUtils and
// lets the installer read the downloaded APK.
package update;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class UpdateFileProvider extends ContentProvider {
    static final String APK_TYPE = "application/vnd.android.package-archive";

    static File apk(Context context) {
        return new File(context.getCacheDir(), "update.apk");
    }

    static Uri uri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".updatefileprovider/update.apk");
    }

    @Override
    public boolean onCreate() {
        UpdateAppUtils.context = getContext();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Ignores uri and mode and opens update.apk read-only, whereas androidx FileProvider
        // resolves the uri and honours the mode.
        return ParcelFileDescriptor.open(apk(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return APK_TYPE;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // androidx FileProvider returns the file's name and size here.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
