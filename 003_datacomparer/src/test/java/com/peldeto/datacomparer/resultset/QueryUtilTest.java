/*
 * Tests when QueryUtil agrees to build one combined query, and what filter that query carries. The
 * first test feeds it inputs that must be refused. The second builds two queries on one server and
 * inspects the generated WHERE text for the kinds of rows requested.
 */
package com.peldeto.datacomparer.resultset;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldeto.datacomparer.Ui;
import com.peldeto.datacomparer.meta.ColumnCompareMeta;
import com.peldeto.datacomparer.model.Server;
import com.peldeto.datacomparer.model.ServerLogin;
import com.peldeto.datacomparer.view.SingleQuery;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class QueryUtilTest {

    /**
     * Builds a URL-login server whose id and URL tell it apart from others, so composability can
     * be checked per server.
     */
    private static Server server(int id, String url) {
        Server s = new Server();
        s.setId(id);
        s.setLoginType(ServerLogin.URL);
        s.setUrl(url);
        return s;
    }

    @Test
    void queriesAreNotComposedForOneSourceMoreThanTenOrOtherServers() {
        SingleQuery query = new SingleQuery("SELECT 1", server(1, "jdbc:none:a"));
        CompareSetting setting = new CompareSetting();
        // Three refusals: a single query, eleven copies of one query, which is more than ten, and
        // two queries on servers with different ids and URLs.
        assertFalse(QueryUtil.isQueryComposable(List.of(query), setting));
        assertFalse(QueryUtil.isQueryComposable(Collections.nCopies(11, query), setting));
        assertFalse(QueryUtil.isQueryComposable(List.of(query, new SingleQuery("SELECT 1", server(2, "jdbc:none:b"))), setting));
    }

    @Test
    void theComposedFilterKeepsOnlyTheKindsOfRowsAskedFor() throws Exception {
        Server server = Ui.server("composed", "CREATE TABLE t (k INT, v INT)");
        List<SingleQuery> states = List.of(new SingleQuery("SELECT * FROM t", server), new SingleQuery("SELECT * FROM t", server));
        List<List<ColumnCompareMeta>> keys = List.of(List.of(new ColumnCompareMeta("k")), List.of(new ColumnCompareMeta("k")));
        List<List<ColumnCompareMeta>> columns = List.of(List.of(new ColumnCompareMeta("v")), List.of(new ColumnCompareMeta("v")));
        // The filter starts from "1 = 0" and ORs in one clause per requested kind, so it matches
        // nothing unless a kind is asked for; asking for same rows adds an EXISTS clause and never
        // a "1 = 1".
        String sameOnly = QueryUtil.getComposedQuery(states, new CompareSetting(true, false, false, keys, columns), false);
        assertTrue(sameOnly.contains("WHERE 1 = 0\n OR \n EXISTS") && !sameOnly.contains("1 = 1"));
        // Changed rows are the ones in every source that do not agree.
        String changesOnly = QueryUtil.getComposedQuery(states, new CompareSetting(false, false, true, keys, columns), false);
        // Changed rows get a NOT ( ... IS NULL ) clause joined to a NOT EXISTS, instead of the
        // plain EXISTS used for same rows.
        assertTrue(changesOnly.contains("WHERE 1 = 0\n OR NOT (") && changesOnly.contains(" IS NULL ) AND NOT \n EXISTS"));
    }
}
