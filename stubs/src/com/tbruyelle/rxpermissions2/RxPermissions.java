// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), which no registry here serves:
// runtime permission requests as an RxJava 2 Observable, on Android's permission API
// (ContextCompat.checkSelfPermission, and the activity's ActivityResultRegistry with
// ActivityResultContracts.RequestMultiplePermissions for the ones not yet granted).
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Only requestEachCombined is offered here, unlike RxPermissions, which also has request,
 * requestEach, ensure and isGranted.
 */
public class RxPermissions {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /** Emits one Permission for all of them: granted if every one is granted. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(emitter -> {
            final FragmentActivity act = activity != null ? activity : fragment.requireActivity();
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(act, p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) {
                emit(emitter, new Permission(TextUtils.join(", ", permissions), true, false));
                return;
            }
            String key = "rxpermissions#" + NEXT_KEY.incrementAndGet();
            final ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
            // The request runs through the activity's ActivityResultRegistry under a fresh key,
            // even for a fragment, where RxPermissions adds a headless fragment (to the child
            // fragment manager when built from a fragment).
            holder[0] = act.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    (Map<String, Boolean> result) -> {
                        holder[0].unregister();
                        boolean granted = true;
                        boolean rationale = false;
                        for (String p : missing) {
                            Boolean g = result.get(p);
                            if (g == null || !g) {
                                granted = false;
                                if (ActivityCompat.shouldShowRequestPermissionRationale(act, p)) {
                                    rationale = true;
                                }
                            }
                        }
                        emit(emitter, new Permission(TextUtils.join(", ", permissions), granted, rationale));
                    });
            emitter.setCancellable(() -> holder[0].unregister());
            holder[0].launch(missing.toArray(new String[0]));
        });
    }

    private static void emit(ObservableEmitter<Permission> emitter, Permission permission) {
        if (!emitter.isDisposed()) {
            emitter.onNext(permission);
            emitter.onComplete();
        }
    }
}
