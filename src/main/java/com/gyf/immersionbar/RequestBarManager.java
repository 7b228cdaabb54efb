/*
 * Process-wide singleton that attaches a headless manager fragment to a FragmentManager and
 * returns the o_2 that fragment yields for an activity. getImmersionBar builds a tag from o_2's
 * class name plus the activity's class name, and when isOnly is false it also appends the identity
 * hash and notOnlyTag. FragmentActivity takes the support path and other activities the platform
 * path. Each path looks the fragment up by tag, then in a per-manager map, and only then creates
 * one; a message to the main-looper handler later clears that map entry. removeSupportFragment
 * runs the same lookup in hide mode.
 */
package com.gyf.immersionbar;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RequestBarManager implements Handler.Callback {

    /**
     * Tag prefix. For an activity class com.example.MainActivity the tag becomes
     * com.gyf.immersionbar.o_2.com.example.MainActivity.
     */
    private final String classNamePrefix = o_2.class.getName() + ".";

    /**
     * Suffix that marks tags built with isOnly false. Manager fragments carrying it, or carrying
     * no tag, are removed before a new one is created.
     */
    private final String notOnlyTag = ".tag.notOnly.";
    /**
     * Message codes read by handleMessage: 1 and 2 clear the per-manager maps, and 3 and 4 clear
     * the per-tag maps.
     */
    private static final int ID_REMOVE_NO_DIALOG_REQUEST_MANAGER_FRAGMENT_MANAGER = 1;
    private static final int ID_REMOVE_NO_DIALOG_REQUEST_MANAGER_SUPPORT_FRAGMENT_MANAGER = 2;
    private static final int ID_REMOVE_DIALOG_REQUEST_MANAGER_FRAGMENT_MANAGER = 3;
    private static final int ID_REMOVE_DIALOG_REQUEST_MANAGER_SUPPORT_FRAGMENT_MANAGER = 4;
    //Activity
    private final Map<FragmentManager, RequestBarManagerFragment> fragmentsByManager = new HashMap<>();
    /**
     * Per-manager maps hold a fragment whose add transaction may not have run yet. A second
     * request in the same pass then finds it here instead of creating a duplicate.
     */
    private final Map<androidx.fragment.app.FragmentManager, SupportRequestBarManagerFragment> supportFragmentsByManager = new HashMap<>();

    //Dialog
    private final Map<String, RequestBarManagerFragment> fragmentsByTag = new HashMap<>();
    /**
     * Per-tag maps record hide requests, so a repeated request for the same tag before the handler
     * runs does not remove the fragment twice.
     */
    private final Map<String, SupportRequestBarManagerFragment> supportFragmentsByTag = new HashMap<>();
    private final Handler handler;


    /**
     * The holder class is initialized on first access, and JVM class initialization creates
     * INSTANCE exactly once.
     */
    static RequestBarManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private RequestBarManager() {
        // The handler is bound to the main looper, so map cleanup runs on the main thread on a
        // later loop pass, not inside the current call.
        handler = new Handler(Looper.getMainLooper(), this /* Callback */);
    }

    //app fragment

    private RequestBarManagerFragment getRequestFragment(FragmentManager fm, String tag) {
        return getOrCreateRequestFragment(fm, tag, false);
    }

    private RequestBarManagerFragment getOrCreateRequestFragment(FragmentManager fm, String tag, boolean isHideRequest) {
        // findFragmentByTag sees only executed transactions, and commitAllowingStateLoss runs
        // asynchronously, so a fragment added moments ago is found through fragmentsByManager
        // instead.
        RequestBarManagerFragment current = (RequestBarManagerFragment) fm.findFragmentByTag(tag);
        if (current == null) {
            current = fragmentsByManager.get(fm);
            if (current == null) {
                // Hide requests never create a fragment; with nothing to hide they return null.
                if (isHideRequest) {
                    return null;
                }
                // FragmentManager.getFragments() exists only from API 26, so older devices skip
                // this cleanup of stale manager fragments.
                if (Build.VERSION.SDK_INT >= 26) {

                    List<Fragment> fragments = fm.getFragments();
                    // Removes manager fragments whose tag is null or contains notOnlyTag.
                    // Single-instance fragments, whose tags lack the marker, stay attached.
                    for (Fragment f : fragments) {
                        if (f instanceof RequestBarManagerFragment) {
                            String ft = f.getTag();
                            if (ft == null) {
                                fm.beginTransaction().remove(f).commitAllowingStateLoss();
                            } else {
                                if (ft.contains(notOnlyTag)) {
                                    fm.beginTransaction().remove(f).commitAllowingStateLoss();
                                }
                            }
                        }
                    }

                }

                current = new RequestBarManagerFragment();
                // The map entry is stored before the add transaction so that concurrent lookups in
                // this pass reuse current.
                fragmentsByManager.put(fm, current);
                fm.beginTransaction().add(current, tag).commitAllowingStateLoss();

                // Clears the map entry on a later main-loop pass, after which the tag lookup is
                // expected to find the fragment.
                handler.obtainMessage(ID_REMOVE_NO_DIALOG_REQUEST_MANAGER_FRAGMENT_MANAGER, fm).sendToTarget();
            }
        }

        if (isHideRequest) {
            //隐式请求：记录后移除对应的RequestBarManagerFragment
            if (fragmentsByTag.get(tag) == null) {
                fragmentsByTag.put(tag, current);
                fm.beginTransaction().remove(current).commitAllowingStateLoss();
                handler.obtainMessage(ID_REMOVE_DIALOG_REQUEST_MANAGER_FRAGMENT_MANAGER, tag).sendToTarget();
            }
            // Hide mode always returns null, whether or not a fragment was removed.
            return null;
        }

        return current;
    }


    public void removeSupportFragment(androidx.fragment.app.Fragment fragment, boolean isOnly) {
        if (fragment == null) {
            return;
        }

        // Same tag scheme as getImmersionBar. With isOnly false the identity hash and notOnlyTag
        // are appended, so each fragment instance gets a distinct tag.
        String tag = classNamePrefix + fragment.getClass().getName();
        if (!isOnly) {
            tag += System.identityHashCode(fragment) + notOnlyTag;
        }

        // Runs only the hide branch, with fragment.s() as the manager; the returned value is
        // discarded.
        getOrCreateSupportRequestFragment(fragment.s(), tag, true);
    }

    public o_2 getImmersionBar(Activity activity, boolean isOnly) {

        // A null activity throws NullPointerException with this message before any tag is built.
        checkNotNull(activity, "activity is null");

        String tag = classNamePrefix + activity.getClass().getName();

        if (!isOnly) {
            tag += System.identityHashCode(activity) + notOnlyTag;
        }

        //FragmentActivity
        if (activity instanceof FragmentActivity) {
            // In non-hide mode the lookup either finds or creates a fragment, so current is
            // non-null here.
            SupportRequestBarManagerFragment current = getSupportRequestFragment(((FragmentActivity) activity).c1(), tag);
            return current.Q1(activity);
        } else {
            //Activity
            RequestBarManagerFragment current = getRequestFragment(activity.getFragmentManager(), tag);
            // Platform path for activities that are not FragmentActivity; it goes through
            // getFragmentManager().
            return current.a(activity);
        }

    }

    @Override
    public boolean handleMessage(Message message) {
        // Unknown codes return false, which lets Handler fall through to its own handleMessage.
        boolean handled = true;

        switch (message.what) {
            //Activity
            case ID_REMOVE_NO_DIALOG_REQUEST_MANAGER_FRAGMENT_MANAGER:
                fragmentsByManager.remove((FragmentManager) message.obj);
                break;
            case ID_REMOVE_NO_DIALOG_REQUEST_MANAGER_SUPPORT_FRAGMENT_MANAGER:
                supportFragmentsByManager.remove((androidx.fragment.app.FragmentManager) message.obj);
                break;
            //Dialog
            case ID_REMOVE_DIALOG_REQUEST_MANAGER_FRAGMENT_MANAGER:
                fragmentsByTag.remove((String) message.obj);
                break;
            case ID_REMOVE_DIALOG_REQUEST_MANAGER_SUPPORT_FRAGMENT_MANAGER:
                supportFragmentsByTag.remove((String) message.obj);
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }


    //support fragment

    private SupportRequestBarManagerFragment getSupportRequestFragment(androidx.fragment.app.FragmentManager fm,
                                                                       String tag) {
        return getOrCreateSupportRequestFragment(fm, tag, false);
    }

    private SupportRequestBarManagerFragment getOrCreateSupportRequestFragment(
            androidx.fragment.app.FragmentManager fm, String tag, boolean isHideRequest) {

        // Support-library twin of getOrCreateRequestFragment: fm.i0(tag) is tried first, then
        // supportFragmentsByManager.
        SupportRequestBarManagerFragment current = (SupportRequestBarManagerFragment) fm.i0(tag);
        if (current == null) {
            current = supportFragmentsByManager.get(fm);
            if (current == null) {
                // As on the platform path, a hide request with nothing found creates nothing.
                if (isHideRequest) {
                    return null;
                }
                // Unlike the platform path, this stale-fragment sweep runs at every API level.
                List<androidx.fragment.app.Fragment> fragments = fm.v0();

                for (int i = 0, len = fragments.size(); i < len; i++) {
                    androidx.fragment.app.Fragment f = fragments.get(i);
                    if (f instanceof SupportRequestBarManagerFragment) {
                        String ft = f.W();
                        if (ft == null) {
                            fm.o().o(f).i();
                        } else {
                            if (ft.contains(notOnlyTag)) {
                                fm.o().o(f).i();
                            }
                        }
                    }

                }

                current = new SupportRequestBarManagerFragment();
                // Stored in the map before the transaction and cleared later by code 2, the same
                // ordering as the platform path.
                supportFragmentsByManager.put(fm, current);
                fm.o()
                        .e(current, tag)
                        .i();

                handler.obtainMessage(ID_REMOVE_NO_DIALOG_REQUEST_MANAGER_SUPPORT_FRAGMENT_MANAGER, fm)
                        .sendToTarget();
            }
        }

        // Hide handling mirrors the platform path, using supportFragmentsByTag and code 4.
        if (isHideRequest) {
            if (supportFragmentsByTag.get(tag) == null) {
                supportFragmentsByTag.put(tag, current);
                fm.o().o(current).i();
                handler.obtainMessage(ID_REMOVE_DIALOG_REQUEST_MANAGER_SUPPORT_FRAGMENT_MANAGER, tag)
                        .sendToTarget();
            }
            return null;
        }

        return current;
    }


    /**
     * Generic null guard that throws NullPointerException carrying the given message.
     */
    private static <T> void checkNotNull(T arg, String message) {
        if (arg == null) {
            throw new NullPointerException(message);
        }
    }


    private static class SingletonHolder {
        private static final RequestBarManager INSTANCE = new RequestBarManager();
    }
}
