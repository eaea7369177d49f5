/*
 * Only an outer holder for the nested DetailBean type; it has no fields.
 */
package com.briretix.student.lib.model;

public class QAListEntity {

    /**
     * A question of the list: the same location path and cover as its detail.
     */
    public static class DetailBean extends QADetailEntity {
    }
}
