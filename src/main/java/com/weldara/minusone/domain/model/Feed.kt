package com.weldara.minusone.domain.model

/** One page of the minus-one feed as the server sends it. */
data class Feed(val items: List<EditorialItemModel> = emptyList())
