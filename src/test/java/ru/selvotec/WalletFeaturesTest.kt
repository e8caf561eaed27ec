package ru.selvotec

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.StandInServer
import cards.baranka.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import ru.selvotec.app.WalletApp

/** The wallet's documents, statements and money screens, reached through the program's start and its tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class)
class WalletFeaturesTest {
    @get:Rule val backendFolder = TemporaryFolder()
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()
    private var server: StandInServer? = null

    @After fun tearDown() {
        server?.shutdown()
        System.clearProperty("backend.url")
    }

    private fun answer(path: String, json: String) =
        File(backendFolder.root, "$path.json").apply { parentFile.mkdirs() }.writeText(json)

    private fun menuItem(type: String) =
        """{"title":"$type","type":"$type","is_active":true,"is_home":false,"icon":{"normal":null,"url":null,"overlay":false}}"""

    private fun settings(vararg types: String) = answer("get/api/v1/companies/7/settings",
        """{"menu":[${types.joinToString(",") { menuItem(it) }}],
        "config":{"currency":{"code":"RUB","symbol":"R"},"constraints":null,"payment_processing":false}}""")

    /** A returning user's PIN, then the tab with that destination. */
    private fun openTab(tabId: Int): ActivityScenario<MainActivity> {
        server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        pinkman.Pinkman(app).createPin("2580")
        ru.selvotec.core.data.prefs.Prefs(app).companyId = 7
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        settle()
        scenario.onActivity { it.typePin(R.id.pinKeyboard, "2580") }
        settle()
        scenario.onActivity { it.findViewById<BottomNavigationView>(R.id.fragmentMainBottomNavigation).selectedItemId = tabId }
        settle()
        return scenario
    }

    private fun MainActivity.currentTabFragment(): Fragment? {
        val main = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
        val inner = main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().first()
        return inner.childFragmentManager.primaryNavigationFragment
    }

    private fun requestedPaths() = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it).getString("path") }

    @Test fun documentsTabShowsTheCountsOfDocumentsAndUnreadPayslips() {
        settings("orders", "document_management_system", "acts", "payslips")
        answer("get/api/v1/documents/info", """{"counts":{"need_contractor_signing":3,"need_company_signing":1,"signed":9}}""")
        answer("get/api/v1/payslips/info", """{"not_read_count":2}""")
        openTab(R.id.documents_graph).use { scenario ->
            scenario.onActivity { a ->
                assertEquals("DocumentTypesFragment", a.currentTabFragment()!!.javaClass.simpleName)
                val documents = a.findViewById<View>(R.id.layoutDocumentTypesStatements)
                assertEquals("3", documents.findViewById<TextView>(R.id.counter).text.toString())
                val payslips = a.findViewById<View>(R.id.layoutDocumentTypesPayslips)
                assertEquals(View.VISIBLE, payslips.visibility)
                assertEquals("2", payslips.findViewById<TextView>(R.id.counter).text.toString())
            }
        }
        assertTrue("/api/v1/payslips/info" in requestedPaths())
    }

    @Test fun documentsTabHidesPayslipsWhenTheMenuHasNone() {
        settings("orders", "document_management_system", "acts")
        answer("get/api/v1/documents/info", """{"counts":{"need_contractor_signing":0}}""")
        openTab(R.id.documents_graph).use { scenario ->
            scenario.onActivity { a ->
                assertEquals(View.GONE, a.findViewById<View>(R.id.layoutDocumentTypesPayslips).visibility)
                assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutDocumentTypesActs).visibility)
                val documents = a.findViewById<View>(R.id.layoutDocumentTypesStatements)
                assertEquals(View.GONE, documents.findViewById<TextView>(R.id.counter).visibility)
            }
        }
        assertTrue("/api/v1/payslips/info" !in requestedPaths())
    }

    private fun statementJson(id: String, name: String, status: String) = """{"agent":{"id":"a1","name":"Agent"},
        "author":{"id":"u1","position":{"id":"p1","name":"Driver"}},"company":{"id":"7","name":"Company"},
        "created_at":"2024-03-01T10:15:00+03:00","group":{"id":"g1","name":"Vacation"},
        "id":"$id","name":"$name","status":{"title":"$status","value":"$status"}}"""

    private fun MainActivity.layOut(listId: Int) =
        findViewById<androidx.recyclerview.widget.RecyclerView>(listId).apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    @Test fun statementsTabListsTheUsersStatementsUnderTheCountsHeader() {
        settings("orders", "statements")
        answer("get/api/v1/statements/counts", """{"need_my_signing":4,"need_my_approving":1}""")
        answer("get/api/v1/statements", "[${statementJson("s1", "Vacation request", "approving")}]")
        openTab(R.id.nav_statements).use { scenario ->
            scenario.onActivity { a ->
                assertEquals("StatementsFragment", a.currentTabFragment()!!.javaClass.simpleName)
                val list = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvStatements)
                list.measure(0, 0); list.layout(0, 0, 1080, 1920)
                assertEquals(2, list.adapter!!.itemCount)
                assertEquals("4", a.findViewById<TextView>(R.id.tvStatementsSignableCount).text.toString())
                assertEquals("Vacation request", a.findViewById<TextView>(R.id.tvStatementName).text.toString())
                assertEquals(app.getString(R.string.statement_details_status_approving),
                    a.findViewById<TextView>(R.id.tvStatementStatus).text.toString())
                assertEquals(View.GONE, a.findViewById<View>(R.id.tvStatementsEmpty).visibility)
            }
        }
    }

    @Test fun statementsTabSaysWhenThereIsNone() {
        settings("orders", "statements")
        answer("get/api/v1/statements", "[]")
        openTab(R.id.nav_statements).use { scenario ->
            scenario.onActivity { a -> assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvStatementsEmpty).visibility) }
        }
    }

    @Test fun payslipsTileOpensThePayslipsAndATapSavesOneToDownloads() {
        settings("orders", "document_management_system", "payslips")
        answer("get/api/v1/documents/info", """{"counts":{}}""")
        answer("get/api/v1/payslips/info", """{"not_read_count":0}""")
        answer("get/api/v1/payslips", """[{"id":"p9","agent":{"id":"a1","name":"Agent"},"period_year":2024,"period_month":3}]""")
        openTab(R.id.documents_graph).use { scenario ->
            scenario.onActivity { a -> a.findViewById<View>(R.id.layoutDocumentTypesPayslips).performClick() }
            settle()
            scenario.onActivity { a ->
                assertEquals("PayslipsFragment", a.currentTabFragment()!!.javaClass.simpleName)
                val list = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvPayslips)
                list.measure(0, 0); list.layout(0, 0, 1080, 1920)
                val row = a.findViewById<TextView>(R.id.tvPayslipTitle)
                assertTrue(row.text.toString(), row.text.endsWith("2024, Agent"))
                row.performClick()
            }
            settle()
            val downloads = org.robolectric.Shadows.shadowOf(app.getSystemService(android.app.DownloadManager::class.java))
            assertEquals(1, downloads.requestCount)
            val request = (0L..1L).mapNotNull { downloads.getRequest(it) }.single()
            assertTrue(org.robolectric.Shadows.shadowOf(request).uri.toString().endsWith("/api/v1/payslips/p9/file"))
        }
    }

    @Test fun statementsHeaderOpensTheStatementsAwaitingTheUsersSignature() {
        settings("orders", "statements")
        answer("get/api/v1/statements/counts", """{"need_my_signing":1,"need_my_approving":0}""")
        answer("get/api/v1/statements", "[]")
        answer("get/api/v1/statements/signable", """{"items":[${statementJson("s2", "Transfer", "signing")}],"next_page_token":null}""")
        openTab(R.id.nav_statements).use { scenario ->
            scenario.onActivity { a ->
                a.layOut(R.id.rvStatements)
                a.findViewById<View>(R.id.btnStatementsSignable).performClick()
            }
            settle()
            scenario.onActivity { a ->
                assertEquals("SignableStatementsFragment", a.currentTabFragment()!!.javaClass.simpleName)
                a.layOut(R.id.recyclerView)
                assertEquals("Transfer", a.findViewById<TextView>(R.id.tvStatementName).text.toString())
                assertEquals(app.getString(R.string.statement_details_status_need_to_sign),
                    a.findViewById<TextView>(R.id.tvStatementStatus).text.toString())
            }
        }
    }

    @Test fun actsTileOpensTheActGroupsWithTheirCounts() {
        settings("orders", "document_management_system", "acts")
        answer("get/api/v1/documents/info", """{"counts":{}}""")
        answer("get/api/v1/acts/info", """{"pending_employee_signature":2,"pending_company_signature":1,"done":5,"cancelled":0}""")
        openTab(R.id.documents_graph).use { scenario ->
            scenario.onActivity { a -> a.findViewById<View>(R.id.layoutDocumentTypesActs).performClick() }
            settle()
            scenario.onActivity { a ->
                assertEquals("ActGroupsFragment", a.currentTabFragment()!!.javaClass.simpleName)
                val list = a.layOut(R.id.rvActGroups)
                assertEquals(3, list.adapter!!.itemCount)
                val counts = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvActGroupCount).text.toString() }
                assertEquals(listOf("2", "1", "5"), counts)
            }
        }
    }

    @Test fun documentsTileOpensTheDocumentGroupsWithTheirCounts() {
        settings("orders", "document_management_system")
        answer("get/api/v1/documents/info", """{"counts":{"need_contractor_signing":3,"need_company_signing":1,"signed":9}}""")
        openTab(R.id.documents_graph).use { scenario ->
            scenario.onActivity { a -> a.findViewById<View>(R.id.layoutDocumentTypesStatements).performClick() }
            settle()
            scenario.onActivity { a ->
                assertEquals("DocumentGroupsFragment", a.currentTabFragment()!!.javaClass.simpleName)
                assertEquals("3", a.findViewById<TextView>(R.id.tvUnsingedDocumentsCount).text.toString())
                assertEquals("1", a.findViewById<TextView>(R.id.tvUnsingedByCompanyDocumentsCount).text.toString())
                assertEquals("9", a.findViewById<TextView>(R.id.tvSignedDocumentsCount).text.toString())
                assertEquals(View.GONE, a.findViewById<View>(R.id.iProgress).visibility)
            }
        }
    }
}
