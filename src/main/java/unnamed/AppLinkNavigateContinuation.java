/*
 * Plugs app-link navigation into a bolts Task chain: when a Task yielding an AppLink completes,
 * then() passes its result and the Context kept at construction to AppLinkNavigation.navigate and
 * returns the NavigationResult.
 */
package unnamed;

import android.content.Context;

import bolts.AppLink;
import bolts.AppLinkNavigation;
import bolts.Continuation;
import bolts.Task;

public final class AppLinkNavigateContinuation implements Continuation<AppLink, AppLinkNavigation.NavigationResult> {
    final Context context;

    public AppLinkNavigateContinuation(Context context) {
        this.context = context;
    }
    /**
     * Passes the task result from getResult() to AppLinkNavigation.navigate with the stored context.
     */
    public AppLinkNavigation.NavigationResult navigate(Task<AppLink> task) {
        return AppLinkNavigation.navigate(this.context, task.getResult());
    }
    @Override
    public AppLinkNavigation.NavigationResult then(Task<AppLink> task) {
        return navigate(task);
    }
}
