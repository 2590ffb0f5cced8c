// Stand-in for the app's activity that receives permission results: only the members the app calls.
package lifecycle;

import android.app.Activity;

public class PermissionResultActivity extends Activity {
    public int requestCode;
    public String[] permissions;
    public int[] grantResults;

    // Keeps the last result it got.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }
}
