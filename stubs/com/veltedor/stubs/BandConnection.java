// Stands in for the link layer completing the app's connection to the band, after connectGatt
// has returned.
package com.veltedor.stubs;

class BandConnection implements Runnable {
    final BandLink link;

    BandConnection(BandLink link) {
        this.link = link;
    }

    @Override
    public void run() {
        link.band.connect(link);
    }
}
