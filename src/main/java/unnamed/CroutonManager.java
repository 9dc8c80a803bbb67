/*
 * A singleton Handler that shows queued crouton notifications one at a time over an activity.
 * processQueue peeks at the head of the shared queue. It posts ADD_CROUTON_TO_VIEW for that head,
 * or posts DISPLAY_CROUTON again after the head's full show time if it is already showing. The add
 * step attaches the view and registers a CroutonLayoutListener, which animates the view in and
 * schedules REMOVE_CROUTON. Removal polls the queue, detaches the view and posts DISPLAY_CROUTON
 * after the out animation. All steps run in handleMessage, on the looper of the thread that first
 * calls getInstance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public final class CroutonManager extends Handler {

    // Message ids handled by this manager
    static final int DISPLAY_CROUTON = 0xc2007;
    static final int ADD_CROUTON_TO_VIEW = 0xc20074dd;
    static final int REMOVE_CROUTON = 0xc2007de1;

    private static CroutonManager instance;
    /**
     * A shared FIFO in which only the head is worked on. It is a raw Queue, so each read casts its
     * entry to CroutonNotification.
     */
    public final Queue queue = new LinkedBlockingQueue<CroutonNotification>();

    private CroutonManager() {
    }

    /******************************************************
     * Gets an instance
     *
     * @return the single instance of the manager
     ******************************************************/
    public synchronized static CroutonManager getInstance() {
        // getInstance is synchronized, so concurrent first calls create a single manager. The
        // no-argument Handler constructor binds that manager to the calling thread's looper.
        if (instance == null) {
            instance = new CroutonManager();
        }
        return instance;
    }

    /**
     * Does nothing on an empty queue. The head stays queued while it is shown and is polled only
     * in the REMOVE_CROUTON branch.
     */
    public void processQueue() {
        if (!queue.isEmpty()) {
            final CroutonNotification notification = (CroutonNotification) queue.peek();

            // If there's no activity the notification is removed from the queue.
            if (null == notification.activity) {
                // A head whose activity is null is taken off the queue, so a later call moves on
                // to the next entry.
                queue.poll();
            }

            if (!notification.isShowing()) {
                Message message = obtainMessage(ADD_CROUTON_TO_VIEW, notification);
                sendMessage(message);
            } else {
                // The retry waits for a whole showing. For example, a 3000 ms duration with 400 ms
                // in and out animations posts DISPLAY_CROUTON after 3800 ms.
                long timeToDisplay = notification.getConfiguration().duration + notification
                        .getInAnimation().getDuration() + notification.getOutAnimation().getDuration();
                sendDelayedMessage(notification, DISPLAY_CROUTON, timeToDisplay);
            }
        }
    }

    /******************************************************
     * Sends a Message for the given Crouton.
     *
     * @param notification The Crouton which should be handled
     * @param messageId    The Message ID
     * @param delay        The delay in milliseconds
     ******************************************************/
    final void sendDelayedMessage(final CroutonNotification notification, final int messageId,
                                  final long delay) {
        // obtainMessage takes a pooled Message. The notification travels as msg.obj and is read
        // back in handleMessage.
        Message message = obtainMessage(messageId, notification);
        sendMessageDelayed(message, delay);
    }

    @Override
    public final void handleMessage(final Message msg) {
        final CroutonNotification notification = (CroutonNotification) msg.obj;

        // Any message without a notification object is ignored, including unknown ids, so the
        // default branch is reached only for messages that carry one.
        if (null == notification) {
            return;
        }

        switch (msg.what) {
            case REMOVE_CROUTON:
                final View croutonView = notification.getView();
                final ViewGroup croutonParentView = (ViewGroup) croutonView.getParent();

                // Removal acts only while the view is still attached. If the view is detached,
                // nothing more is scheduled from this message.
                if (croutonParentView != null) {
                    croutonView.startAnimation(notification.getOutAnimation());
                    // Since we are no longer displaying setup the next notification and remove this one
                    CroutonNotification nextNotification = (CroutonNotification) queue.poll();

                    // Remove the view from the Activity
                    croutonParentView.removeView(croutonView);

                    // Clear out the notification
                    if (nextNotification != null) {
                        nextNotification.activity = null;
                        nextNotification.view = null;
                        nextNotification.callback = null;
                    }

                    // Reset your state, giving enough time for the out animation to finish
                    long delayMillis = notification.getOutAnimation().getDuration();
                    // After the out animation's duration, DISPLAY_CROUTON runs processQueue again
                    // so that the next queued notification is handled.
                    sendDelayedMessage(notification, DISPLAY_CROUTON, delayMillis);
                }
                break;
            case ADD_CROUTON_TO_VIEW:
                // Checking isShowing keeps a repeated ADD message from attaching the same
                // notification twice.
                if (!notification.isShowing()) {
                    final View view = notification.getView();
                    // The view is added only when it has no parent. A view that is already
                    // attached just gets a new layout pass and listener.
                    if (view.getParent() == null) {
                        // Get the LayoutParams
                        ViewGroup.LayoutParams params = view.getLayoutParams();

                        // With no params set, the crouton fills the width and wraps its content
                        // height.
                        if (null == params) {
                            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        // If the crouton's activity is missing or finishing, we don't want to do anything.
                        final Activity activity = notification.activity;
                        // Breaking here leaves the notification queued and posts nothing further
                        // for it.
                        if (null == activity || activity.isFinishing()) {
                            break;
                        }
                        // Precondition: any layout params already on the view must be
                        // MarginLayoutParams, or this cast throws.
                        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                        // Add the view to the Activity
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams
                                .FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
                            // When the status bar is translucent on KitKat or later, the crouton's
                            // top margin is set to the bottom edge of the system action bar
                            // container, so the crouton sits below it. If no such view is found,
                            // the margin is left as it is.
                            int actionbarId = Resources.getSystem().getIdentifier("action_bar_container", "id",
                                    "android");
                            View actionbar = activity.findViewById(actionbarId);
                            if (actionbar != null)
                                marginParams.topMargin = actionbar.getBottom();
                        }
                        activity.addContentView(view, params);
                    }
                    // Requesting layout makes sure a layout pass happens, which fires the listener
                    // registered below.
                    view.requestLayout();

                    ViewTreeObserver observer = view.getViewTreeObserver();
                    if (observer != null) {
                        // The listener removes itself on its first callback, then animates the
                        // view in and schedules its removal.
                        observer.addOnGlobalLayoutListener(new CroutonLayoutListener(this, view, notification));
                    }
                }
                break;
            case DISPLAY_CROUTON:
                processQueue();
                break;
            default:
                super.handleMessage(msg);
        }
    }

    /**
     * Use the accessibility manager to alert the user if enabled.
     *
     * @param activity - The activity to which the notification should be added.
     * @param text     - The text of the notification
     */
    public static void announceAccessibility(Context activity, CharSequence text) {
        // Nothing is sent when the context is null or accessibility is off. Before Jelly Bean,
        // TYPE_VIEW_FOCUSED is used instead of TYPE_ANNOUNCEMENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
            final AccessibilityManager accessibilityManager = activity != null ? (AccessibilityManager) activity
                    .getSystemService(Context.ACCESSIBILITY_SERVICE) : null;
            if (accessibilityManager != null && accessibilityManager.isEnabled()) {
                int eventType = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? AccessibilityEvent.TYPE_VIEW_FOCUSED
                        : AccessibilityEvent.TYPE_ANNOUNCEMENT;
                // The event is taken from a pool. Its text, class name and package name mark the
                // crouton as its source.
                final AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain(eventType);
                accessibilityEvent.getText().add(text);
                accessibilityEvent.setClassName(CroutonManager.class.getName());
                accessibilityEvent.setPackageName(activity.getPackageName());
                accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
            }
        }
    }

    @Override
    public final String toString() {
        return "Manager{" + "croutonQueue=" + queue + '}';
    }
}
