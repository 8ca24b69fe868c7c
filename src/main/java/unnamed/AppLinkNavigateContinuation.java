package unnamed;

import android.content.Context;

import bolts.AppLinkNavigation;

/**
 * Continuation that opens an app link taken from a completed task result.
 */
public final class AppLinkNavigateContinuation implements p {
    final Context context;

    public AppLinkNavigateContinuation(Context context) {
        this.context = context;
    }
    /**
     * Passes the task result from e() to AppLinkNavigation.a with the stored context.
     */
    public AppLinkNavigation.NavigationResult navigate(r<d> task) {
        return AppLinkNavigation.a(this.context, task.e());
    }
    @Override
    public Object then(r task) {
        return navigate(task);
    }
}
