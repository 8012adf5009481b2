/*
 * Declares three no-argument callbacks for a test: passed, failed, and show.
 */
package com.el.empregoligadobr.Callbacks;

public interface KnowledgeTestCallBack {
        void passTest();

    void dontPassTest();

    void showTest();
}
