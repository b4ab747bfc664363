package unnamed;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

/**
 * The test classes in the order a user meets them; the classes share one MIDlet and one server.
 */
@RunWith(Suite.class)
@SuiteClasses({ StartJobs.class, AccountJobs.class, ActivationJobs.class, FriendsJobs.class, MessageJobs.class, GuideJobs.class, CalendarAudioJobs.class, ReviewJobs.class, LeaveJobs.class })
public class AllTests {
}
