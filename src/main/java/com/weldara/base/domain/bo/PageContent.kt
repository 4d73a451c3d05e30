package com.weldara.base.domain.bo

/** The content of one page, as PageContentSource emits it. */
class PageContent
