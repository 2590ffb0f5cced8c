package app.webview;

import android.animation.ValueAnimator;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;
    public final Object target;

    public ProgressUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires an animator built with ofInt, as animateProgress does.
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        switch (this.kind) {
            case 0:
                WebPageController webPageController = (WebPageController) this.target;
                webPageController.progressBar.setProgress(intValue);
                webPageController.progressValue = intValue;
                return;
            default:
                WebViewConfigurator webViewConfigurator = (WebViewConfigurator) this.target;
                webViewConfigurator.progressBar.setProgress(intValue);
                webViewConfigurator.currentProgress = intValue;
                return;
        }
    }
}
