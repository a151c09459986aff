/*
 * Keeps the AuntActivity it was created for as an item-click listener, declaring no methods of its
 * own.
 */
package com.veltedor.activity;

import com.nortanor.view.OnItemClickListener;

class AuntListener
    implements OnItemClickListener
{

    final AuntActivity activity;

    AuntListener(AuntActivity auntactivity)
    {
        super();
        activity = auntactivity;
    }
}
