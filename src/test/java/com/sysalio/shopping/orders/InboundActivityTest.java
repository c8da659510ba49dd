/*
 * Builds InboundActivity through its full lifecycle with no intent extras and checks it is not
 * finishing, so a crash or an early finish on open fails the test.
 */
package com.sysalio.shopping.orders;

import static org.junit.Assert.assertFalse;

import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.ui.activity.mycenter.order.activity.InboundActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the older InboundActivity, which nothing starts, is registered and opens. */
@RunWith(RobolectricTestRunner.class)
public class InboundActivityTest {

    @Test
    public void opens() {
        StandInShop.server();
        assertFalse(Robolectric.buildActivity(InboundActivity.class).setup().get().isFinishing());
    }
}
