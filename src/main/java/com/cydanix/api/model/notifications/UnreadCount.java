package com.cydanix.api.model.notifications;

/**
 * Entity representing the information about the number of unread notifications.
 */
public class UnreadCount
{
        private final int unreadCount;

        /**
         * Stores the value as given. Zero and negative counts are not rejected.
         */
        public UnreadCount(final int unreadCount)
        {
                this.unreadCount = unreadCount;
        }

        public int getUnreadCount()
        {
                return unreadCount;
        }
}
