// Stands in for the link layer completing the app's connection to the band after connectGatt has
// returned, or failing it when the attempt times out.
package com.veltedor.stubs;

class BandConnection implements Runnable {
    final BandLink link;
    final boolean timedOut;

    BandConnection(BandLink link, boolean timedOut) {
        this.link = link;
        this.timedOut = timedOut;
    }

    @Override
    public void run() {
        if (timedOut) {
            link.band.fail(link);
        } else {
            link.band.connect(link);
        }
    }
}
