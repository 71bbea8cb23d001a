/*
 * Checks that a password set through one ChildLock is seen by a new ChildLock on the same
 * application. It also checks that the lock shows at first, that a wrong entry is refused, and
 * that a correct entry hides the lock.
 */
package b00li.movie;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChildLockTest {

    @Test
    public void passwordIsKeptAndAValidEntryHidesTheLockForAWhile() {
        new ChildLock(RuntimeEnvironment.getApplication(), 60).setPassword("2468");
        // A fresh instance proves the password was stored, not just held in the first object.
        ChildLock lock = new ChildLock(RuntimeEnvironment.getApplication(), 60);
        assertTrue(lock.hasPassword());
        assertTrue(lock.getShowChildLock());
        assertFalse(lock.validatePassword("1357", true));
        assertTrue(lock.validatePassword("2468", true));
        assertFalse(lock.getShowChildLock());
    }
}
