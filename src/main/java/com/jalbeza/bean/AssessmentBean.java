package com.jalbeza.bean;

/**
 * A comment of the comment list (comment_list): who wrote it, when, and its text, as an order's comments.
 */
public class AssessmentBean extends CommonBean {
}
