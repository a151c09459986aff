package com.veltedor.activity;

/**
 * Steps mainActivity.sliderProgress toward the target by sending messages 1 (down) and 2 (up) every 5
 * ms.
 */
class ProgressAnimator implements Runnable{

    private final int targetProgress;

    final MainActivity mainActivity;

    ProgressAnimator(MainActivity mainActivity, int progress) {
        this.mainActivity=mainActivity;
        this.targetProgress = progress;
    }

    public void run() {
        // The loop ends only when the handler makes sliderProgress equal the target; if it never does,
        // the thread keeps running.
        while(mainActivity.sliderProgress != targetProgress) {
            try {
                if(mainActivity.sliderProgress > targetProgress) {
                    Thread.sleep(5);
                    mainActivity.handler.sendEmptyMessage(1);
                } else if(mainActivity.sliderProgress < targetProgress){
                    Thread.sleep(5);
                    mainActivity.handler.sendEmptyMessage(2);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
