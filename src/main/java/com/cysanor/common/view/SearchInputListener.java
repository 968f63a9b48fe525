/*
 * Two callbacks that take a query string, one for changes and one for submission.
 */
package com.cysanor.common.view;

public interface SearchInputListener {

    void onQueryChanged(String query);

    void onSearchSubmit(String query);

}
