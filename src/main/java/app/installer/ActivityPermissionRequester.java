package app.installer;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Requests permissions for an activity through its result registry, so it can be created at any
 * time (not only before the activity starts). The registrations live as long as the activity.
 */
public class ActivityPermissionRequester extends PermissionRequester {
	private final ComponentActivity activity;
	private final ActivityResultLauncher<String[]> permissionLauncher;
	private final ActivityResultLauncher<Intent> settingsLauncher;
	private Function1<List<String>, Unit> onResult;

	public ActivityPermissionRequester(@NonNull ComponentActivity activity) {
		this.activity = activity;
		// A random key per instance keeps two requesters on the same activity from taking each
		// other's results.
		String key = "permission_requester_" + UUID.randomUUID();
		// The suffixes give the runtime and settings launchers separate keys under one prefix.
		permissionLauncher = activity.getActivityResultRegistry().register(key + "_runtime",
				new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);
		// A settings screen gives no grant result: the chain goes on and checks again.
		settingsLauncher = activity.getActivityResultRegistry().register(key + "_settings",
				new ActivityResultContracts.StartActivityForResult(), result -> handlePermissions(pendingPermissions, false));
	}

	/**
	 * Runtime permissions came back: a full grant resumes a running chain; the refused ones go to
	 * the onResult listener (empty when all were granted).
	 */
	private void onPermissionsResult(Map<String, Boolean> result) {
		List<String> refused = new ArrayList<>();
		for (Map.Entry<String, Boolean> entry : result.entrySet()) {
			if (!entry.getValue())
				refused.add(entry.getKey());
		}
		// Any refusal, or a result arriving with no chain running, stops the chain so nothing
		// resumes later.
		if (refused.isEmpty() && requesting)
			handlePermissions(pendingPermissions, false);
		else
			requesting = false;
		// The listener runs after the chain has been resumed or stopped.
		if (onResult != null)
			onResult.invoke(refused);
	}

	@Override
	protected void requestInstallPermission() {
		// The package uri opens this app's own entry instead of the list of all apps.
		settingsLauncher.launch(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
				Uri.parse("package:" + activity.getPackageName())));
	}

	@Override
	protected void requestWriteSettings() {
		settingsLauncher.launch(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
				Uri.parse("package:" + activity.getPackageName())));
	}

	@NonNull
	@Override
	protected ComponentActivity getActivity() {
		return activity;
	}

	@Override
	public void requestPermissions(@NonNull List<String> permissions) {
		permissionLauncher.launch(permissions.toArray(new String[0]));
	}

	/**
	 * @param onResult gets the permissions refused in a runtime request, empty when all were granted
	 */
	public void setOnResult(@Nullable Function1<List<String>, Unit> onResult) {
		this.onResult = onResult;
	}

	/**
	 * True when nothing in the list needs asking for (the list itself is left as it is).
	 */
	public boolean shouldSkipRequest(@NonNull List<String> permissions) {
		// hasPermissions gets a copy, so the caller's list is never changed.
		return hasPermissions(new ArrayList<>(permissions));
	}
}
