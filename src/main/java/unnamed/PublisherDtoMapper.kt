package unnamed

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PublisherDtoMapper @Inject constructor(): BaseMapper<Publisher, PublisherDto>(Publisher::class.java, PublisherDto::class.java) {
    init {
        mapper.configuration.setFieldMatchingEnabled(true)
        mapper.configuration.setAmbiguityIgnored(true)
        mapper.configuration.setSkipNullEnabled(true)
    }
    /**
     * Copies id, name, logoUrl and url by position; the mapper configured in init is not consulted
     * here.
     */
    override fun map(publisherDto: PublisherDto) =
        Publisher(publisherDto.id, publisherDto.name, publisherDto.logoUrl, publisherDto.url)
}
