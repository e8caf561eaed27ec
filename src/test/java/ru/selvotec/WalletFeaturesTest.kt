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

/** The wallet's documents and statements tabs and the screens they open, reached through the program's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = WalletApp::class)
class WalletFeaturesTest {
    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so answers and the
     * request log stay with one test.
     */
    @get:Rule val backendFolder = TemporaryFolder()
    private val app get() = ApplicationProvider.getApplicationContext<WalletApp>()
    /**
     * Assigned in openTab(); tearDown uses ?. in case a test failed before that.
     */
    private var server: StandInServer? = null

    @After fun tearDown() {
        server?.shutdown()
        // Keeps this server's URL from reaching the next test in the same JVM.
        System.clearProperty("backend.url")
    }

    /**
     * A key such as "get/api/v1/acts" becomes the file get/api/v1/acts.json under the folder, with
     * its directories created first; writing again replaces the content.
     */
    private fun answer(path: String, json: String) =
        File(backendFolder.root, "$path.json").apply { parentFile.mkdirs() }.writeText(json)

    /**
     * An active, non-home menu entry whose title equals its type, with an empty icon.
     */
    private fun menuItem(type: String) =
        """{"title":"$type","type":"$type","is_active":true,"is_home":false,"icon":{"normal":null,"url":null,"overlay":false}}"""

    /**
     * Menu entries follow the order of types; every test here lists "orders" first and then the
     * types whose tiles or tabs it checks. Company 7 matches the companyId stored in openTab().
     */
    private fun settings(vararg types: String) = answer("get/api/v1/companies/7/settings",
        """{"menu":[${types.joinToString(",") { menuItem(it) }}],
        "config":{"currency":{"code":"RUB","symbol":"R"},"constraints":null,"payment_processing":false}}""")

    /** A returning user's PIN, then the tab with that destination. */
    private fun openTab(tabId: Int): ActivityScenario<MainActivity> {
        // The caller writes settings() and the tab's answers before this, because the app starts
        // requesting as soon as it is launched below.
        server = StandInServer(backendFolder.root).start().also { System.setProperty("backend.url", it.url) }
        // The PIN is stored before launch, and the same digits are typed once the activity is up.
        pinkman.Pinkman(app).createPin("2580")
        ru.selvotec.core.data.prefs.Prefs(app).companyId = 7
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        settle()
        scenario.onActivity { it.typePin(R.id.pinKeyboard, "2580") }
        settle()
        // The tab is selected by its destination id after the PIN screen has settled.
        scenario.onActivity { it.findViewById<BottomNavigationView>(R.id.fragmentMainBottomNavigation).selectedItemId = tabId }
        settle()
        return scenario
    }

    /**
     * From the outer host to the main screen, then to its first inner NavHostFragment, whose
     * primary navigation fragment is the screen on show; each !! fails the test if the main screen
     * is missing.
     */
    private fun MainActivity.currentTabFragment(): Fragment? {
        val main = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
        val inner = main.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().first()
        return inner.childFragmentManager.primaryNavigationFragment
    }

    /**
     * The path of every logged request, with a leading slash; this throws if nothing was logged
     * yet.
     */
    private fun requestedPaths() = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it).getString("path") }

    /**
     * The documents tile's counter shows need_contractor_signing, 3, rather than the company or
     * signed counts; the payslips tile is visible with its unread count, 2.
     */
    @Test fun documentsTabShowsTheCountsOfDocumentsAndUnreadPayslips() {
        settings("orders", "document_management_system", "acts", "payslips")
        answer("get/api/v1/documents/info", """{"counts":{"need_contractor_signing":3,"need_company_signing":1,"signed":9}}""")
        answer("get/api/v1/payslips/info", """{"not_read_count":2}""")
        openTab(R.id.documents_graph).use { scenario ->
            scenario.onActivity { a ->
                assertEquals("DocumentTypesFragment", a.currentTabFragment()!!.javaClass.simpleName)
                // Each tile has its own counter view, so the counter is looked up inside the tile.
                val documents = a.findViewById<View>(R.id.layoutDocumentTypesStatements)
                assertEquals("3", documents.findViewById<TextView>(R.id.counter).text.toString())
                val payslips = a.findViewById<View>(R.id.layoutDocumentTypesPayslips)
                assertEquals(View.VISIBLE, payslips.visibility)
                assertEquals("2", payslips.findViewById<TextView>(R.id.counter).text.toString())
            }
        }
        // The payslips info is requested because the menu includes payslips.
        assertTrue("/api/v1/payslips/info" in requestedPaths())
    }

    /**
     * Without payslips in the menu the tile is gone and its info is not requested, while the acts
     * tile stays.
     */
    @Test fun documentsTabHidesPayslipsWhenTheMenuHasNone() {
        settings("orders", "document_management_system", "acts")
        answer("get/api/v1/documents/info", """{"counts":{"need_contractor_signing":0}}""")
        openTab(R.id.documents_graph).use { scenario ->
            scenario.onActivity { a ->
                assertEquals(View.GONE, a.findViewById<View>(R.id.layoutDocumentTypesPayslips).visibility)
                assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutDocumentTypesActs).visibility)
                val documents = a.findViewById<View>(R.id.layoutDocumentTypesStatements)
                // A count of 0 hides the counter instead of showing "0".
                assertEquals(View.GONE, documents.findViewById<TextView>(R.id.counter).visibility)
            }
        }
        assertTrue("/api/v1/payslips/info" !in requestedPaths())
    }

    /**
     * A minimal statement whose status title and value are both the given status, with no
     * substitutions or approval stages.
     */
    private fun statementJson(id: String, name: String, status: String) = """{"agent":{"id":"a1","name":"Agent"},
        "author":{"id":"u1","position":{"id":"p1","name":"Driver"}},"company":{"id":"7","name":"Company"},
        "created_at":"2024-03-01T10:15:00+03:00","group":{"id":"g1","name":"Vacation"},
        "id":"$id","name":"$name","status":{"title":"$status","value":"$status"}}"""

    /**
     * measure(0, 0) passes an UNSPECIFIED spec both ways, and the fixed 1080×1920 layout gives the
     * list bounds, so its adapter binds rows into child views; apply returns the list for
     * chaining.
     */
    private fun MainActivity.layOut(listId: Int) =
        findViewById<androidx.recyclerview.widget.RecyclerView>(listId).apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    /**
     * One statement under the counts header, whose signable count comes from need_my_signing.
     */
    @Test fun statementsTabListsTheUsersStatementsUnderTheCountsHeader() {
        settings("orders", "statements")
        answer("get/api/v1/statements/counts", """{"need_my_signing":4,"need_my_approving":1}""")
        answer("get/api/v1/statements", "[${statementJson("s1", "Vacation request", "approving")}]")
        openTab(R.id.nav_statements).use { scenario ->
            scenario.onActivity { a ->
                assertEquals("StatementsFragment", a.currentTabFragment()!!.javaClass.simpleName)
                val list = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvStatements)
                list.measure(0, 0); list.layout(0, 0, 1080, 1920)
                // Two adapter items: the header and the single statement row.
                assertEquals(2, list.adapter!!.itemCount)
                assertEquals("4", a.findViewById<TextView>(R.id.tvStatementsSignableCount).text.toString())
                assertEquals("Vacation request", a.findViewById<TextView>(R.id.tvStatementName).text.toString())
                // The status value "approving" is shown as the app's own string, not as the
                // answer's title.
                assertEquals(app.getString(R.string.statement_details_status_approving),
                    a.findViewById<TextView>(R.id.tvStatementStatus).text.toString())
                // The empty label is hidden when there is a statement.
                assertEquals(View.GONE, a.findViewById<View>(R.id.tvStatementsEmpty).visibility)
            }
        }
    }

    /**
     * Takes the texts of the laid-out list that contain at least one letter, which drops bare
     * counts, then appends the empty label's text, and compares them in that order.
     */
    @Test fun statementsTabSpeaksEnglishAsTheWalletDoes() {
        settings("orders", "statements")
        answer("get/api/v1/statements", "[]")
        openTab(R.id.nav_statements).use { scenario ->
            scenario.onActivity { a ->
                assertEquals(listOf("New statement", "To sign", "To approve", "No statements yet"),
                    texts(a.layOut(R.id.rvStatements)).filter { it.any(Char::isLetter) } + a.findViewById<TextView>(R.id.tvStatementsEmpty).text.toString())
            }
        }
    }

    /**
     * An empty list makes the empty label visible.
     */
    @Test fun statementsTabSaysWhenThereIsNone() {
        settings("orders", "statements")
        answer("get/api/v1/statements", "[]")
        openTab(R.id.nav_statements).use { scenario ->
            scenario.onActivity { a -> assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvStatementsEmpty).visibility) }
        }
    }

    /**
     * The payslips tile opens the list, and a row tap enqueues one download of that payslip's
     * file. A second tap, after the Downloads folder has been replaced by a file, shows the server
     * error dialog and starts no activity.
     */
    @Test fun payslipsTileOpensThePayslipsAndATapSavesOneToDownloads() {
        settings("orders", "document_management_system", "payslips")
        answer("get/api/v1/documents/info", """{"counts":{}}""")
        answer("get/api/v1/payslips/info", """{"not_read_count":0}""")
        // One payslip "p9" with its year and month and the agent's name.
        answer("get/api/v1/payslips", """[{"id":"p9","agent":{"id":"a1","name":"Agent"},"period_year":2024,"period_month":3}]""")
        openTab(R.id.documents_graph).use { scenario ->
            scenario.onActivity { a -> a.findViewById<View>(R.id.layoutDocumentTypesPayslips).performClick() }
            settle()
            scenario.onActivity { a ->
                assertEquals("PayslipsFragment", a.currentTabFragment()!!.javaClass.simpleName)
                val list = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvPayslips)
                list.measure(0, 0); list.layout(0, 0, 1080, 1920)
                val row = a.findViewById<TextView>(R.id.tvPayslipTitle)
                // Only the end of the title is checked, the year and agent after the month part;
                // the full title is the failure message.
                assertTrue(row.text.toString(), row.text.endsWith("2024, Agent"))
                row.performClick()
            }
            settle()
            // Robolectric's shadow DownloadManager records the enqueued requests.
            val downloads = org.robolectric.Shadows.shadowOf(app.getSystemService(android.app.DownloadManager::class.java))
            assertEquals(1, downloads.requestCount)
            // Ids 0 and 1 are both tried because the id the download received is not known here;
            // single() requires exactly one of them to exist.
            val request = (0L..1L).mapNotNull { downloads.getRequest(it) }.single()
            // The request's URI ends with the payslip's file path on the backend.
            assertTrue(org.robolectric.Shadows.shadowOf(request).uri.toString().endsWith("/api/v1/payslips/p9/file"))
            // No place for the file (the Downloads folder is a file): the failure is said, not the Downloads opened.
            val place = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS)
            // deleteRecursively removes the folder, and writeText then puts an empty file at its
            // path.
            place.deleteRecursively(); place.writeText("")
            // Dismisses any dialog left from the first tap, so the next getLatestDialog() returns
            // the one from the second tap; ?. covers the case where there is none.
            org.robolectric.shadows.ShadowDialog.getLatestDialog()?.dismiss()
            scenario.onActivity { a -> a.findViewById<TextView>(R.id.tvPayslipTitle).performClick() }
            settle()
            scenario.onActivity { a ->
                assertEquals(null, org.robolectric.Shadows.shadowOf(a).nextStartedActivity)
                val said = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
                // The dialog's message is the app's generic server error string.
                assertEquals(a.getString(R.string.error_server), said.text.toString())
            }
        }
    }

    /**
     * The header's signable button opens the statements waiting for the user's signature.
     */
    @Test fun statementsHeaderOpensTheStatementsAwaitingTheUsersSignature() {
        settings("orders", "statements")
        answer("get/api/v1/statements/counts", """{"need_my_signing":1,"need_my_approving":0}""")
        answer("get/api/v1/statements", "[]")
        // A paged answer with one item and a null next_page_token.
        answer("get/api/v1/statements/signable", """{"items":[${statementJson("s2", "Transfer", "signing")}],"next_page_token":null}""")
        openTab(R.id.nav_statements).use { scenario ->
            scenario.onActivity { a ->
                a.layOut(R.id.rvStatements)
                a.findViewById<View>(R.id.btnStatementsSignable).performClick()
            }
            settle()
            scenario.onActivity { a ->
                assertEquals("SignableStatementsFragment", a.currentTabFragment()!!.javaClass.simpleName)
                // This screen's list uses the id recyclerView.
                a.layOut(R.id.recyclerView)
                assertEquals("Transfer", a.findViewById<TextView>(R.id.tvStatementName).text.toString())
                // The status "signing" is shown as the need-to-sign string.
                assertEquals(app.getString(R.string.statement_details_status_need_to_sign),
                    a.findViewById<TextView>(R.id.tvStatementStatus).text.toString())
            }
        }
    }

    /**
     * The acts tile opens the groups, each showing its count from the acts info.
     */
    @Test fun actsTileOpensTheActGroupsWithTheirCounts() {
        settings("orders", "document_management_system", "acts")
        answer("get/api/v1/documents/info", """{"counts":{}}""")
        // Four counts, with cancelled at 0.
        answer("get/api/v1/acts/info", """{"pending_employee_signature":2,"pending_company_signature":1,"done":5,"cancelled":0}""")
        openTab(R.id.documents_graph).use { scenario ->
            scenario.onActivity { a -> a.findViewById<View>(R.id.layoutDocumentTypesActs).performClick() }
            settle()
            scenario.onActivity { a ->
                assertEquals("ActGroupsFragment", a.currentTabFragment()!!.javaClass.simpleName)
                val list = a.layOut(R.id.rvActGroups)
                // Three rows; the test expects counts for pending employee, pending company and
                // done, and none for the cancelled 0.
                assertEquals(3, list.adapter!!.itemCount)
                // Counts are read from the bound child rows in their display order.
                val counts = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvActGroupCount).text.toString() }
                assertEquals(listOf("2", "1", "5"), counts)
            }
        }
    }

    /**
     * The documents tile opens the groups screen, whose three counts come from
     * need_contractor_signing, need_company_signing and signed.
     */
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
                // The progress view is gone once the counts are shown.
                assertEquals(View.GONE, a.findViewById<View>(R.id.iProgress).visibility)
            }
        }
    }

    /**
     * Shared answers for the templates screen: groups listed out of index order, one template in
     * each group, and 14.5 vacation days left.
     */
    private fun templatesAnswers() {
        settings("orders", "statements")
        answer("get/api/v1/statements", "[]")
        // The non-Latin group name is passed through and expected back as it stands.
        answer("get/api/v1/statements/groups", """[{"id":"g2","company":{"id":"7"},"agent":{"id":"a1","name":"Employer"},"name":"Other","index":2},
            {"id":"g1","company":{"id":"7"},"agent":{"id":"a1","name":"Employer"},"name":"Отпуск","index":1}]""")
        answer("get/api/v1/statements/templates", """[
            {"agent":{"id":"a1","name":"Employer"},"company":{"id":"7"},"description":"Yearly","enable_author_comment":false,
             "group":{"id":"g1"},"id":"t1","name":"Vacation","placeholders":[]},
            {"agent":{"id":"a1","name":"Employer"},"company":{"id":"7"},"description":null,"enable_author_comment":true,
             "group":{"id":"g2"},"id":"t2","name":"Certificate","placeholders":[]}]""")
        // The remaining days appear as their own row under the first group.
        answer("get/api/v1/vacations/info", """{"remaining_vacation_days":14.5}""")
    }

    /**
     * Opens the statements tab, lays out its list so the header exists, and taps the templates
     * button.
     */
    private fun openTemplates(): ActivityScenario<MainActivity> = openTab(R.id.nav_statements).also { scenario ->
        scenario.onActivity { a ->
            a.layOut(R.id.rvStatements)
            a.findViewById<View>(R.id.btnStatementsTemplates).performClick()
        }
        settle()
    }

    /**
     * Each bound row's label: the row's own text if it is a TextView, otherwise its template name,
     * otherwise its agent name; a row with none of these fails the test.
     */
    private fun MainActivity.rowTexts(list: androidx.recyclerview.widget.RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
        (row as? TextView ?: row.findViewById<TextView>(R.id.tvTemplateName) ?: row.findViewById(R.id.tvTemplateAgentName)).text.toString()
    }

    @Test fun statementsHeaderOpensTheTemplatesOfTheEmployerByGroup() {
        templatesAnswers()
        openTemplates().use { scenario ->
            scenario.onActivity { a ->
                assertEquals("StatementTemplatesFragment", a.currentTabFragment()!!.javaClass.simpleName)
                // The employer row comes first, then the groups in index order despite the
                // answer's order, g1 with the days row before its template and then g2.
                assertEquals(listOf("Employer", "Отпуск", "Vacation days left: 14.5", "Vacation", "Other", "Certificate"),
                    a.rowTexts(a.layOut(R.id.recyclerView)))
            }
        }
    }

    /**
     * The employer row opens the employers dialog, and choosing the second employer reloads the
     * templates for it.
     */
    @Test fun templatesEmployerRowChoosesAnotherEmployerInTheEmployersDialog() {
        templatesAnswers()
        answer("get/api/v1/agents", """[{"id":"a1","name":"Employer"},{"id":"a2","name":"Second"}]""")
        openTemplates().use { scenario ->
            scenario.onActivity { a -> a.layOut(R.id.recyclerView).getChildAt(0).performClick() }
            settle()
            scenario.onActivity { a ->
                val dialog = a.currentTabFragment()!!.parentFragmentManager.fragments.first { it.javaClass.simpleName == "AgentsFragment" }
                // Its root view is the list itself.
                val list = dialog.requireView() as androidx.recyclerview.widget.RecyclerView
                list.measure(0, 0); list.layout(0, 0, 1080, 1920)
                // The row whose text is "Second"; first() fails the test if there is none.
                val second = (0 until list.childCount).map { list.getChildAt(it) }.first { (it as? TextView)?.text == "Second" }
                second.performClick()
            }
            settle()
            scenario.onActivity { a ->
                assertEquals("StatementTemplatesFragment", a.currentTabFragment()!!.javaClass.simpleName)
                // The second employer has no groups of its own: only its row is left.
                assertEquals(listOf("Second"), a.rowTexts(a.layOut(R.id.recyclerView)))
            }
        }
    }

    /**
     * An acts group opens the acts list titled with that group.
     */
    @Test fun actGroupOpensItsActs() {
        settings("orders", "document_management_system", "acts")
        answer("get/api/v1/documents/info", """{"counts":{}}""")
        // Only the group pending the employee's signature has an act.
        answer("get/api/v1/acts/info", """{"pending_employee_signature":1,"pending_company_signature":0,"done":0}""")
        val contractor = """{"full_name":"Ivanov I.","id":3,"position":null}"""
        // total_price is a JSON number in this answer.
        answer("get/api/v1/acts", """[{"agent":{"id":"a1","name":"Agent"},"created_at":"2024-03-01","description":null,
            "employee_signature":{"contractor":$contractor,"signature":null},"id":"act1",
            "manager_signature":{"contractor":$contractor,"signature":null},"name":"Act of March","number":"12",
            "period_from":"2024-03-01","period_to":"2024-03-31","status":"pending_employee_signature","total_price":1500.50,
            "act_document_id":null,"source_document_id":null}]""")
        openTab(R.id.documents_graph).use { scenario ->
            scenario.onActivity { a -> a.findViewById<View>(R.id.layoutDocumentTypesActs).performClick() }
            settle()
            // The first group row is the pending-employee group, as the toolbar check below
            // confirms.
            scenario.onActivity { a -> a.layOut(R.id.rvActGroups).getChildAt(0).performClick() }
            settle()
            scenario.onActivity { a ->
                assertEquals("ActsFragment", a.currentTabFragment()!!.javaClass.simpleName)
                assertEquals(app.getString(R.string.act_groups_pending_employee_signature),
                    a.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title.toString())
                // The first row is a TextView holding the act's name.
                assertEquals("Act of March", (a.layOut(R.id.recyclerView).getChildAt(0) as TextView).text.toString())
            }
        }
        // Opening the group requested the acts list.
        assertTrue("/api/v1/acts" in requestedPaths())
    }

    /**
     * A template opens its form; the form's button stays disabled until the input placeholder is
     * filled, and creating the statement posts the template, the workplace's position and the
     * typed value.
     */
    @Test fun templateOpensItsFormAndTheFilledFormMakesTheStatement() {
        templatesAnswers()
        // Replaces the shared templates answer with a single "Certificate" template that has one
        // input placeholder.
        answer("get/api/v1/statements/templates", """[{"agent":{"id":"a1","name":"Employer"},"company":{"id":"7"},"description":"For the bank",
            "enable_author_comment":false,"group":{"id":"g1"},"id":"t1","name":"Certificate",
            "placeholders":[{"code":"purpose","description":"Where it goes","title":"Purpose","type":"input"}]}]""")
        // With one workplace, the form shows it without a choice being made.
        answer("get/api/v1/agents/a1/workplaces", """[{"id":"w1","agent":{"id":"a1","name":"Employer"},"position":{"id":"p1","name":"Driver"},
            "department":{"id":"d1","name":"Fleet"}}]""")
        // The answer to the statement creation POST.
        answer("post/api/v1/statements", statementJson("s9", "Certificate", "received"))
        openTemplates().use { scenario ->
            scenario.onActivity { a ->
                val list = a.layOut(R.id.recyclerView)
                (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvTemplateName)?.text == "Certificate" }.performClick()
            }
            settle()
            scenario.onActivity { a ->
                assertEquals("CreateStatementFragment", a.currentTabFragment()!!.javaClass.simpleName)
                a.layOut(R.id.rvCreateStatement)
                assertEquals("Certificate", a.findViewById<TextView>(R.id.tvFormTitle).text.toString())
                // The workplace row shows position and agent, joined by a comma.
                assertEquals("Driver, Employer", a.findViewById<TextView>(R.id.tvFormDateValue).text.toString())
                // The create button is disabled while the required input is empty.
                assertTrue(!a.findViewById<View>(R.id.btnCreateStatement).isEnabled)
                a.findViewById<android.widget.EditText>(R.id.etFormInput).apply { requestFocus(); setText("Bank") }
            }
            settle()
            scenario.onActivity { a ->
                assertTrue(a.findViewById<View>(R.id.btnCreateStatement).isEnabled)
                a.findViewById<View>(R.id.btnCreateStatement).performClick()
            }
            settle()
        }
        // Filters by method, and single() requires exactly one POST in the log, failing on none or
        // on several.
        val post = File(backendFolder.root, "requests.jsonl").readLines().map { JSONObject(it) }.single { it.getString("method") == "POST" }
        val body = JSONObject(post.getString("body"))
        assertEquals("t1", body.getString("template_id"))
        // position_id comes from the chosen workplace's position.
        assertEquals("p1", body.getJSONObject("author").getString("position_id"))
        // The first substitution carries the typed text.
        assertEquals("Bank", body.getJSONArray("substitutions").getJSONObject(0).getString("value"))
    }

    /**
     * The form's workplace row opens the workplaces list, and choosing one updates the row.
     */
    @Test fun formsWorkplaceRowChoosesAnotherWorkplace() {
        templatesAnswers()
        // Two workplaces; the first is the one the form starts with.
        answer("get/api/v1/agents/a1/workplaces", """[{"id":"w1","agent":{"id":"a1","name":"Employer"},"position":{"id":"p1","name":"Driver"},
            "department":{"id":"d1","name":"Fleet"}},{"id":"w2","agent":{"id":"a1","name":"Employer"},"position":{"id":"p2","name":"Courier"},
            "department":{"id":"d2","name":"Delivery"}}]""")
        openTemplates().use { scenario ->
            scenario.onActivity { a ->
                val list = a.layOut(R.id.recyclerView)
                (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvTemplateName)?.text == "Certificate" }.performClick()
            }
            settle()
            // The value's parent is the row that takes the click.
            scenario.onActivity { a -> (a.findViewById<TextView>(R.id.tvFormDateValue).parent as View).performClick() }
            settle()
            scenario.onActivity { a ->
                assertEquals("WorkplacesFragment", a.currentTabFragment()!!.javaClass.simpleName)
                val list = a.layOut(R.id.recyclerView)
                (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvFormDateValue).text == "Courier" }.performClick()
            }
            settle()
            scenario.onActivity { a ->
                assertEquals("CreateStatementFragment", a.currentTabFragment()!!.javaClass.simpleName)
                a.layOut(R.id.rvCreateStatement)
                // The chosen workplace now shows as position, then agent.
                assertEquals("Courier, Employer", a.findViewById<TextView>(R.id.tvFormDateValue).text.toString())
            }
        }
    }
}
