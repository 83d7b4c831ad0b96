/*
 * Static helpers that put a fragment into a container of a FragmentActivity, with an optional
 * slide animation, and reset the fragment back stack. The shorter showFragment overloads fill in
 * defaults (not pushed on the back stack, add rather than replace, slide from the left), and each
 * one ends in the seven-argument version. When a transaction is not pushed on the back stack,
 * clearBackstack first pops every entry, so back navigation starts from the fragment now shown.
 * Passing a null fragment clears the back stack and, if recreation is asked for, empties the
 * container.
 */
package com.braretec.iptv4all;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

// Class used to store common used things
public class NavigationManager
{
    // Navigation mapping
    public static final int OPTION_PREVIOUS = -1;
    public static final int OPTION_HOME = 0;
    public static final int OPTION_RADIOS = 1;
    public static final int OPTION_PODCASTS = 2;
    public static final int OPTION_TOPS = 3;
    public static final int OPTION_FAVORITES = 4;
    public static final int OPTION_PREFERENCES = 5;
    public static final int OPTION_BUNDLED_MUSICS = 6;
    public static final int OPTION_RADIOS_MENU = 7;
    public static final int OPTION_SEARCH = 8;
    public static final int OPTION_DOWNLOADED_PODCASTS = 9;
    /**
     * Any direction value other than the four ANIMATE_FROM_ constants, ANIMATE_NONE included,
     * matches no branch in showFragment and so sets no custom animation.
     */
    public static final int ANIMATE_NONE = -1;
    public static final int ANIMATE_FROM_TOP = 0;
    public static final int ANIMATE_FROM_LEFT = 1;
    public static final int ANIMATE_FROM_RIGHT = 2;
    public static final int ANIMATE_FROM_BOTTOM = 3;

    /**
     * A null activity, or a null fragment manager, leaves the stack untouched.
     */
    public static void clearBackstack(FragmentActivity activity)
    {
        // Remove all of the already existing fragments, to reset back stack (so that history navigation starts only from the fragment displayed)
        FragmentManager fragmentManager = null;
        
        if (activity != null)
        {
            fragmentManager = activity.getSupportFragmentManager();
        }
        if (fragmentManager != null)
        {
            // The count is read once before the loop, and each popBackStackImmediate runs at once
            // and removes one entry. For example, a count of 3 gives three pops and an empty
            // stack.
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();
            for (int i = 0; i < backStackEntryCount; i++)
            {
                fragmentManager.popBackStackImmediate();
            }
        }
    }

    public static Fragment showFragment(FragmentActivity activity, String tag, Fragment newFragment, int containerId)
    {
        // Defaults: not added to the back stack, which clears it, and the fragment is added on top
        // of the container's contents.
        return showFragment(activity, tag, newFragment, containerId, false);
    }

    public static Fragment showFragment(FragmentActivity activity, String tag, Fragment newFragment, int containerId, boolean addToBackStack)
    {
        return showFragment(activity, tag, newFragment, containerId, addToBackStack, false);
    }

    // Common method to show a fragment
    public static Fragment showFragment(FragmentActivity activity, String tag, Fragment newFragment, int containerId, boolean addToBackStack, boolean needsRecreation)
    {
        // Defaults to sliding in from the left.
        return showFragment(activity, tag, newFragment, containerId, addToBackStack, needsRecreation, ANIMATE_FROM_LEFT);
    }

    public static Fragment showFragment(final FragmentActivity activity, String tag, Fragment newFragment,
                                        int containerId, boolean shouldBeAddedToBackStack, boolean needsRecreation, int whichWayToAnimate)
    {
        // Unlike clearBackstack, this dereferences activity directly, so a null activity throws
        // NullPointerException.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (newFragment != null)
        {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (whichWayToAnimate == ANIMATE_FROM_RIGHT)
            {
                // Arguments are enter, exit, popEnter and popExit. An exit of 0 means the fragment
                // being covered gets no animation, and the last two run when the back stack entry
                // is popped.
                ft.setCustomAnimations(R.anim.slide_in_right, 0, R.anim.slide_in_left, R.anim.slide_out_right);
            }
            else if (whichWayToAnimate == ANIMATE_FROM_LEFT)
            {
                ft.setCustomAnimations(R.anim.slide_in_left, 0, R.anim.slide_in_right, R.anim.slide_out_left);
            }
            else if (whichWayToAnimate == ANIMATE_FROM_TOP)
            {
                ft.setCustomAnimations(R.anim.slide_in_top, 0, R.anim.slide_in_bot, R.anim.slide_out_top);
            }
            else if (whichWayToAnimate == ANIMATE_FROM_BOTTOM)
            {
                ft.setCustomAnimations(R.anim.slide_in_bot, 0, R.anim.slide_in_top, R.anim.slide_out_bot);
            }
            if (needsRecreation)
            {
                // replace removes every fragment currently in containerId before adding the new
                // one, while add leaves them in place beneath it.
                ft.replace(containerId, newFragment, tag);
            }
            else
            {
                ft.add(containerId, newFragment, tag);
            }
            if (shouldBeAddedToBackStack)
            {
                // The entry is named by the tag, so pressing back reverses this whole transaction
                // using the pop animations set above.
                ft.addToBackStack(tag);
            }
            else
            {
                // Remove all of the already existing fragments, to reset back stack (so that history navigation starts only from the fragment displayed, but not if the back button was pushed)
                clearBackstack(activity);
            }
            // commitAllowingStateLoss does not throw when the activity has already saved its
            // state; the change is then absent from that saved state.
            ft.commitAllowingStateLoss(); // Dangerous: fragment can be lost
        }
        else
        {
            // Remove all of the already existing fragments, to reset back stack (so that history navigation starts only from the fragment displayed)
            clearBackstack(activity);

            // Only the animations are set on this transaction, because there is no fragment to
            // add.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (whichWayToAnimate == ANIMATE_FROM_RIGHT)
            {
                ft.setCustomAnimations(R.anim.slide_in_right, 0, R.anim.slide_in_left, R.anim.slide_out_right);
            }
            else if (whichWayToAnimate == ANIMATE_FROM_LEFT)
            {
                ft.setCustomAnimations(R.anim.slide_in_left, 0, R.anim.slide_in_right, R.anim.slide_out_left);
            }
            else if (whichWayToAnimate == ANIMATE_FROM_TOP)
            {
                ft.setCustomAnimations(R.anim.slide_in_top, 0, R.anim.slide_in_bot, R.anim.slide_out_top);
            }
            else if (whichWayToAnimate == ANIMATE_FROM_BOTTOM)
            {
                ft.setCustomAnimations(R.anim.slide_in_bot, 0, R.anim.slide_in_top, R.anim.slide_out_bot);
            }
            if (needsRecreation)
            {
                // Replacing with no fragment empties the container; adding none adds nothing.
                for (Fragment fragment : fragmentManager.getFragments())
                {
                    // Only non-null fragments whose id equals the container id are removed;
                    // fragments in other containers stay.
                    if (fragment != null && fragment.getId() == containerId)
                    {
                        ft.remove(fragment);
                    }
                }
            }
            ft.commitAllowingStateLoss(); // Dangerous: fragment can be lost
        }
        // Returns the argument as given, which is null on the clearing path.
        return newFragment;
    }
}
