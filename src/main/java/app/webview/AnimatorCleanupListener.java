/*
 * Detaches every listener from a controller's progress animator once the animation ends, so a
 * finished animator no longer holds the update and cleanup callbacks. The kind given at
 * construction picks the owner: 0 means a WebPageController and any other value a
 * WebViewConfigurator. The target must be of that class or the cast fails. Cancel, repeat and
 * start do nothing for any kind.
 */
package app.webview;

import android.animation.Animator;

public final class AnimatorCleanupListener implements Animator.AnimatorListener {

    public final int kind;
    public final Object target;

    public AnimatorCleanupListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (this.kind) {
            default:
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            // Kind 0 is what animateProgress in WebPageController passes.
            case 0:
                WebPageController webPageController = (WebPageController) this.target;
                webPageController.progressAnimator.removeAllUpdateListeners();
                webPageController.progressAnimator.removeAllListeners();
                return;
            default:
                WebViewConfigurator webViewConfigurator = (WebViewConfigurator) this.target;
                webViewConfigurator.progressAnimator.removeAllUpdateListeners();
                webViewConfigurator.progressAnimator.removeAllListeners();
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        switch (this.kind) {
            default:
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.kind) {
            default:
        }
    }
}
