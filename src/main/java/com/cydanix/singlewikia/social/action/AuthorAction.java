/*
 * Carries the post author whose profile ActionHandler opens.
 */
package com.cydanix.singlewikia.social.action;

import com.cydanix.singlewikia.social.model.Author;

public class AuthorAction implements Action {

    private final Author author;

    public AuthorAction(Author author) {
        this.author = author;
    }

    public Author getAuthor() {
        return author;
    }
}
