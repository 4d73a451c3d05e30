/*
 * Checks the notification layer under Robolectric. It covers the repository against an in-memory
 * Room database, protobuf-style preference messages, a source factory that reads either the local
 * server or the database, and the analytics tracker. The server, preferences and database are
 * created fresh for each test and closed after it. The preferences get the server's URL when they
 * are built, so HTTP clients made from them reach that server.
 */
package unnamed

import androidx.room.Room
import com.weldara.base.data.persistance.HuubDatabase
import java.util.Locale
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NotificationsDataTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = LocalServer()
    private val prefs = HuubPreferences.init(app).apply { serverUrl = server.url }
    private val db = Room.inMemoryDatabaseBuilder(app, HuubDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun tearDown() {
        server.close()
        db.close()
    }

    @Test
    fun notificationsSaveFindAndDeleteOnTheAppDatabase() {
        val repository = NotificationRepository(db)
        val entity = NotificationEntity("n1", "Title", "Body", "news/1", 5L)
        // saveNotification emits the saved entity, and a read by id returns an equal one.
        assertEquals(entity, repository.saveNotification(entity).blockingFirst())
        assertEquals(entity, repository.getNotificationById("n1").blockingFirst())
        repository.deleteById("n1").blockingFirst()
        // After deletion, the read by id completes with no item instead of failing, so toList
        // collects an empty list.
        assertTrue(repository.getNotificationById("n1").toList().blockingGet().isEmpty())
    }

    @Test
    fun notificationPreferencesSerializeAndParseBack() {
        val preferences = NotificationPreferences.newBuilder()
            .setAppContext(AppContextFactory(app).create())
            .setNotificationsEnabled(true)
            .addAllChannelPreferences(listOf(ChannelPreference.newBuilder().setChannelId("news").setEnabled(true).build()))
            .addAllGroupPreferences(listOf(GroupPreference.newBuilder().setGroupId("daily").build()))
            .build()
        val bytes = preferences.toByteArray()
        // Parsing the serialized bytes must give an equal message, with its channels and groups
        // included.
        assertEquals(preferences, NotificationPreferences.getDefaultInstance().parserForType.parseFrom(bytes))
        // A message with only the enabled flag set is different, so the app context and the lists
        // take part in equality.
        assertTrue(preferences != NotificationPreferences.newBuilder().setNotificationsEnabled(true).build())
    }

    @Test
    fun theContentSourceFactoryReadsTheServerOrTheDatabase() {
        server.serve("/notifications/n2", """{"id":"n2","title":"Remote","body":"From the server","link":"news/2","timestamp":9}""")
        val factory = NotificationContentSourceFactory(
            FileBackedStore(app, Serializer(), FileManager(), ThreadExecutor()), db,
            RxServiceApiStub(HttpJsonClient(prefs)), AppContextFactory(app), NotificationContentProtoDataMapper()
        )
        val remote = NotificationEntity("n2", "Remote", "From the server", "news/2", 9)
        // The source from the factory for this id reads the server's response and turns it into an
        // entity.
        assertEquals(remote, factory.source("n2").getNotificationById("n2").blockingFirst())
        val request = server.requests.single { it.startsWith("GET /notifications/") }
        // The request carries the app's package name and a locale parameter; the assertion message
        // shows the actual request if it fails.
        assertTrue(request, request.startsWith("GET /notifications/n2?app=${app.packageName}&locale="))
        // The repository from the factory reads the database, which holds nothing for n2, so the
        // remote read did not store it there.
        assertTrue(factory.repository("n2").getNotificationById("n2").toList().blockingGet().isEmpty())
    }

    @Test
    fun theTrackerSendsTheClickedItemWithLowercaseNamesWhateverTheLanguage() {
        val events = mutableListOf<AnalyticsEvent>()
        val tracker = AnalyticsNotificationTracker(object : Analytics {
            override fun logEvent(event: AnalyticsEvent) {
                events += event
            }
        })
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.forLanguageTag("tr"))
        try {
            tracker.trackItemClick(
                NotificationItem("T", "S", "img", "news/3", true, 7L), 2,
                NotificationTracker.NotificationType.NEWS, NotificationTracker.NotificationSource.INBOX
            )
            tracker.trackOpened(NotificationTracker.NotificationSource.PUSH)
        } finally {
            // Restores the previous default so other tests keep their own locale.
            Locale.setDefault(locale)
        }
        assertEquals(listOf("notification_item_click", "notification_open"), events.map { it.eventName() })
        val click = events[0].toBundle()
        // The enum values NEWS and INBOX are sent in lowercase as news and inbox.
        assertEquals(listOf("T", "S", "img", "news/3", "news", "inbox"), listOf("title", "subtitle", "image_url", "link", "type", "source").map { click.getString(it) })
        assertEquals(2, click.getInt("position"))
        assertEquals("push", events[1].toBundle().getString("source"))
    }
}
