package com.peldeto.datacomparer.resultset;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.peldeto.datacomparer.model.Server;
import com.peldeto.datacomparer.model.ServerLogin;
import com.peldeto.datacomparer.view.SingleQuery;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class QueryUtilTest {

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
        assertFalse(QueryUtil.isQueryComposable(List.of(query), setting));
        assertFalse(QueryUtil.isQueryComposable(Collections.nCopies(11, query), setting));
        assertFalse(QueryUtil.isQueryComposable(List.of(query, new SingleQuery("SELECT 1", server(2, "jdbc:none:b"))), setting));
    }
}
