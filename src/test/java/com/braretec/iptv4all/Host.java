package com.braretec.iptv4all;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.braretec.iptv4all.service.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part in the tests: creates the manifest's content providers, the app's services when they are first started,
 * binds PlayerService for the activities, hands every started service its intent, starts the
 * activities the app asks for, and runs the main looper while background work goes on.
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, Service> services = new HashMap<>();
    private int startId;

    /**
     * The providers must exist before any service or activity queries them, so they are created
     * first.
     */
    public Host() {
        // Android creates the manifest's content providers when the app starts
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // One PlayerService is created here, and its binder is handed to every bindService call
        // for that component.
        PlayerService player = service(PlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlayerService.class), player.onBind(new Intent()));
        // as on Android, unbinding doesn't report the connection as lost
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /**
     * Services are keyed by class name and created at most once. Later calls and later start
     * intents reach the same instance.
     */
    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> type) {
        Service service = services.get(type.getName());
        if (service == null) {
            service = Robolectric.buildService(type).create().get();
            services.put(type.getName(), service);
        }
        return (T) service;
    }

    /** Runs the main looper for about the given time, delivering started services on the way. */
    public void run(long millis) {
        // Runs one step per 50 ms asked, so run(3000) makes 60 steps. That is about 3 seconds of
        // looper time and about 0.6 seconds of real sleep.
        for (long done = 0; done < millis; done += 50) {
            step();
        }
    }

    /** Runs until the condition holds; false after the given seconds. */
    public boolean await(BooleanSupplier condition, int seconds) {
        // seconds * 1000L is computed as a long to avoid int overflow. For example, 10 seconds
        // gives 200 steps, and the condition is checked once more after the last step.
        for (long done = 0; done < seconds * 1000L; done += 50) {
            if (condition.getAsBoolean()) return true;
            step();
        }
        return condition.getAsBoolean();
    }

    private void step() {
        Intent started;
        // Every service started since the last step is delivered before the looper runs, in the
        // order the intents were started.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type =
                        Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
                // Start ids count up from 1 across all services, as Android hands them out.
                service(type).onStartCommand(started, 0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            // The real sleep gives background threads time to work between looper runs, because
            // the looper's clock is simulated.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Advances the main looper's clock by 50 ms and runs whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Starts the next activity that the app asked for, if it is of the given type. */
    public <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A null intent also ends up here, and the message then says "got null".
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity's fragments of the given type, also those nested in its fragments (pager pages). */
    public static <T extends Fragment> List<T> fragments(FragmentActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only one level of nesting is searched: the top-level fragments and their direct
            // children. Children are listed before their parent.
            List<Fragment> all = new ArrayList<>(f.getChildFragmentManager().getFragments());
            all.add(f);
            for (Fragment page : all) if (type.isInstance(page)) found.add(type.cast(page));
        }
        return found;
    }

    /** How many times the receiver is registered for the app's events (EventsHelper). */
    @SuppressWarnings("unchecked")
    public static int registrations(BroadcastReceiver receiver) throws ReflectiveOperationException {
        // Reads the private mReceivers map of LocalBroadcastManager by reflection, so this depends
        // on that field's name.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        List<?> records = ((Map<BroadcastReceiver, List<?>>) receivers.get(
                LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()))).get(receiver);
        // A receiver that was never registered, or is fully unregistered, counts 0.
        return records == null ? 0 : records.size();
    }

    /** What a screen shows: its views as an indented tree, with texts. */
    public static String dump(View view, String indent) {
        StringBuilder text = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only ids above 0x7f000000, the range Android gives the app's own resources, get a
        // resource name. Framework and generated ids are left unnamed.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            text.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        // A TextView line looks like TextView #title "Sample", with the id part only for named
        // ids.
        if (view instanceof TextView) text.append(" \"").append(((TextView) view).getText()).append('"');
        text.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Invisible and gone children are left out together with their whole subtrees, so
                // the dump shows only what is on screen.
                if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                    text.append(dump(group.getChildAt(i), indent + "  "));
                }
            }
        }
        return text.toString();
    }
}
