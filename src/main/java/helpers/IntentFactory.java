package helpers;

import android.content.Intent;

public final class IntentFactory {

    // An intent for the action carrying one string extra.
    public static Intent createIntent(String action, String key, String value) {
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        return intent;
    }
}
