// Stand-in for androidx.activity.result.contract.ActivityResultContracts (androidx.activity).
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ActivityResultContracts {
    private ActivityResultContracts() {
    }

    /** Intent to start, ActivityResult back. */
    public static final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
        @Override
        public Intent createIntent(Context context, Intent input) {
            return input;
        }

        @Override
        public ActivityResult parseResult(int resultCode, Intent intent) {
            return new ActivityResult(resultCode, intent);
        }
    }

    /** Several permissions; a map permission to granted back. */
    public static final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
        public static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
        public static final String EXTRA_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

        @Override
        public Intent createIntent(Context context, String[] input) {
            // This intent has no action in this stub; androidx sets ACTION_REQUEST_PERMISSIONS on
            // it.
            return new Intent().putExtra(EXTRA_PERMISSIONS, input);
        }

        @Override
        public String[] permissions(String[] input) {
            return input;
        }

        @Override
        public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
            // The result code is ignored here; androidx returns an empty map unless it is
            // RESULT_OK.
            Map<String, Boolean> result = new LinkedHashMap<>();
            if (intent == null) {
                return result;
            }
            String[] names = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
            int[] grants = intent.getIntArrayExtra(EXTRA_GRANT_RESULTS);
            for (int i = 0; names != null && grants != null && i < names.length && i < grants.length; i++) {
                result.put(names[i], grants[i] == 0);
            }
            return result;
        }
    }

    /** One permission; granted or not back. */
    public static final class RequestPermission extends ActivityResultContract<String, Boolean> {
        @Override
        public Intent createIntent(Context context, String input) {
            return new Intent().putExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS, new String[] {input});
        }

        @Override
        public String[] permissions(String input) {
            return new String[] {input};
        }

        @Override
        public Boolean parseResult(int resultCode, Intent intent) {
            // The result code is ignored here as well; androidx returns false unless it is
            // RESULT_OK.
            int[] grants = intent == null ? null : intent.getIntArrayExtra(RequestMultiplePermissions.EXTRA_GRANT_RESULTS);
            return grants != null && grants.length > 0 && grants[0] == 0;
        }
    }
}
