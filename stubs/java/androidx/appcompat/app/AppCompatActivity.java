// Stand-in for androidx.appcompat's AppCompatActivity (Google's Maven repository is not reached): a plain Activity.
package androidx.appcompat.app;

public class AppCompatActivity extends android.app.Activity {
}
