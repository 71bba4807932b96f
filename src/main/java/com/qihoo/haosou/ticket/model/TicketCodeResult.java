/*
 * Holds the code and callback name that TicketParser.parseCodeResult reads.
 */
package com.qihoo.haosou.ticket.model;

public class TicketCodeResult {
    public String code;
    public String callback;
}
