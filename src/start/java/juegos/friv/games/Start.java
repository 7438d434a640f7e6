/*
 * main hands the command line to the JUnit run through a system property, and the run keeps a
 * stack of activity controllers whose top is the screen in front. Each input line goes through
 * step, then settle, then show. settle keeps running the main looper and pushing or popping
 * controllers until no activity starts or finishes. show prints the front screen's views and saves
 * the next numbered screenshot. open pushes a controller and fires the page callbacks a WebView
 * would fire, and the link step does the same for later loads. show and step read the stack's top,
 * so run calls them only after checking that the stack is not empty.
 */
package juegos.friv.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Runs the app in Robolectric, its host here, as a device would: starts the launcher activity (or
 * the activity and string extras given as arguments, as `am start -n` does), then takes steps from
 * standard input, one a line: "tap ID", "back" or "link URL". After each step it prints the screen
 * in front and writes a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Back stack of built activities: open pushes onto it, and settle pops a finishing top and
     * resumes the one under it. Only the top is resumed, and an empty stack means the app has
     * closed.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Screenshot counter: the files are named 00.png, 01.png and so on, and from 100 on the names
     * simply grow to three digits.
     */
    private int shots;

    /**
     * Joining with a newline keeps arguments that contain spaces whole. With no arguments the
     * property is the empty string, which run reads as "start the launcher".
     */
    public static void main(String[] args) {
        // The test runs in Robolectric's own class loader: the arguments reach it as a property.
        System.setProperty("start.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only if the test passed. Each failure's stack trace is printed
        // first, so a bad step shows its IllegalArgumentException message.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output, including the analytics and ad lines the app writes, to
        // standard output between the printed screens.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Splitting an empty string yields one empty element, so args[0] always exists, and an
        // empty first argument keeps the launcher intent from the line above.
        String[] args = System.getProperty("start.args", "").split("\n");
        if (!args[0].isEmpty()) {
            // A leading dot is joined straight to the package name, and any other name gets a dot
            // first: with package p, both "walkthrough" and ".walkthrough" become p.walkthrough.
            intent = new Intent().setClassName(context, context.getPackageName() + (args[0].startsWith(".") ? "" : ".") + args[0]);
            // Throws NameNotFoundException when the manifest declares no such activity, so the run
            // fails before any controller is built.
            context.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            // Extras come in triples after the activity name. For the args {"portraitGame",
            // "--es", "gameName", "Bad&Land"}, i starts at 1, the pair is put, and i jumps to 4,
            // past the end. A flag other than --es, or a key with no value, stops the run.
            for (int i = 1; i < args.length; i += 3) {
                if (!args[i].equals("--es") || i + 2 >= args.length) {
                    throw new IllegalArgumentException("extras are given as --es KEY VALUE");
                }
                intent.putExtra(args[i + 1], args[i + 2]);
            }
        }
        // The first screen is settled and shown before any input is read, so 00.png is always the
        // starting activity.
        open(intent);
        settle();
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reading stops at end of input; the app is then left open and the test passes.
        for (String line; (line = in.readLine()) != null; ) {
            // Blank lines are not steps: nothing is echoed, settled or shown for them.
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            // Splitting into at most two words keeps a URL containing spaces whole in words[1]; a
            // lone "back" gives a one-element array.
            step(line.trim().split("\\s+", 2));
            settle();
            // Finishing the last activity empties the stack during settle, and show would fail on
            // an empty stack, so the run ends here instead.
            if (stack.isEmpty()) {
                System.out.println("The app has closed.");
                return;
            }
            show();
        }
    }

    private void open(Intent intent) throws Exception {
        // The intent must name its component; the class is loaded by name and must be an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and becoming visible, so its
        // views exist when the tree is searched below.
        stack.push(Robolectric.buildActivity(type, intent).setup());
        // Robolectric's WebView fetches nothing and calls no client callbacks, so a page loaded
        // during creation gets its started and finished events here. Only the first WebView in the
        // view tree is handled.
        WebView web = find(stack.peek().get().getWindow().getDecorView(), WebView.class);
        if (web != null && shadowOf(web).getLastLoadedUrl() != null) {
            pageLoads(web, shadowOf(web).getLastLoadedUrl());
        }
    }

    /** A real WebView tells its client that the page started and then that it finished. */
    private static void pageLoads(WebView web, String url) {
        // Started comes before finished: the game screens show their loading overlay on start and
        // hide it on finish, so the page ends up shown without the overlay.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    /** Does what the device would after a step: runs the main looper, starts and closes activities. */
    private void settle() throws Exception {
        // Repeats until a pass finds neither a newly started activity nor a finishing top, because
        // the activity just opened or resumed may itself start or finish another. An empty stack
        // also ends the loop.
        for (boolean busy = true; busy && !stack.isEmpty(); ) {
            // Runs everything posted to the main thread, such as ad loads and the effects of
            // clicks, before the stack is inspected.
            shadowOf(Looper.getMainLooper()).idle();
            Activity top = stack.peek().get();
            // Each call returns the next intent not yet taken, so the same start is never opened
            // twice.
            Intent next = shadowOf(top).getNextStartedActivity();
            busy = next != null || top.isFinishing();
            if (next != null) {
                // The covered activity is paused and stopped but kept, as a device keeps it on the
                // back stack.
                stack.peek().pause().stop();
                open(next);
            } else if (top.isFinishing()) {
                // Example: answering yes on a screen's exit dialog finishes that screen. It is
                // popped and destroyed, the screen below is restarted and resumed, and the loop
                // then checks that screen too.
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
            }
        }
    }

    private void step(String[] words) {
        // A dialog in front takes the step instead of the activity under it, as it would on a
        // device.
        Activity top = stack.peek().get();
        Dialog dialog = dialog();
        switch (words[0]) {
            case "tap":
                // The id is looked up by resource name, such as "close_btn"; 0 means the app has
                // no id of that name.
                int id = top.getResources().getIdentifier(words[1], "id", top.getPackageName());
                // While a dialog is showing, only its views can be tapped.
                View view = id == 0 ? null : dialog != null ? dialog.findViewById(id) : top.findViewById(id);
                // isShown also requires every ancestor to be visible, so a view inside a GONE
                // container counts as not on screen.
                if (view == null || !view.isShown()) {
                    throw new IllegalArgumentException("no view shown with id " + words[1]);
                }
                // Runs the view's click listener at once; whatever it posts or starts is handled
                // by the settle that follows.
                view.performClick();
                break;
            case "back":
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top.onBackPressed();
                }
                break;
            case "link":
                WebView web = find(top.getWindow().getDecorView(), WebView.class);
                if (web == null) {
                    throw new IllegalArgumentException("no web page in front");
                }
                // Asks the page's client first, as a real WebView does when a link is followed.
                // True means the app took the URL itself, for example by starting the walkthrough
                // screen, and nothing loads here; false loads the URL in the page.
                if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, words[1])) {
                    web.loadUrl(words[1]);
                    // In Robolectric, loadUrl only records the URL, so the page events are fired
                    // by hand.
                    pageLoads(web, words[1]);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + String.join(" ", words));
        }
    }

    private static Dialog dialog() {
        // Only the most recently created dialog counts; once it is dismissed, no dialog is treated
        // as in front.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Prints what a person would see, and writes a screenshot of it. */
    private void show() throws Exception {
        Activity top = stack.peek().get();
        // Any value other than landscape or portrait, including the unset default, prints as
        // unspecified.
        int orientation = top.getRequestedOrientation();
        System.out.println("== " + top.getClass().getSimpleName() + ", orientation "
                + (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "landscape"
                : orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? "portrait" : "unspecified"));
        View screen = top.getWindow().getDecorView();
        print(screen);
        // The bitmap matches the decor view's laid-out size, and the class's native graphics mode
        // makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            // A dialog has its own window, so it is printed and drawn separately, centred over the
            // activity: a 300×200 dialog on a 480×800 screen is drawn at (90, 300).
            View window = dialog.getWindow().getDecorView();
            System.out.println("-- dialog");
            print(window);
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // Paths are relative to the working directory, so each run overwrites the files of an
        // earlier run in order.
        File file = new File("target/screens", String.format("%02d.png", shots++));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /** Prints each shown view that has an id of the app's, with its text, URL or URI. */
    private static void print(View view) {
        // A hidden view's children are hidden too, so the whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // The unsigned shift keeps the id's top byte, which is 0x7f for the app's own resources,
        // so views with ids from anywhere else are not printed.
        if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f) {
            String line = "  " + view.getResources().getResourceEntryName(view.getId());
            if (view instanceof TextView) {
                // Buttons are TextViews, so they print with their labels.
                line += " \"" + ((TextView) view).getText() + "\"";
            } else if (view instanceof WebView) {
                line += " " + shadowOf((WebView) view).getLastLoadedUrl();
            } else if (view instanceof VideoView) {
                line += " " + shadowOf((VideoView) view).getVideoURIString();
            }
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Searches depth-first, parent before children: the root itself can match, and the first match
     * in child order wins. Returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
