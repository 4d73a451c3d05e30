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
     * The name becomes the title and the logo the icon (empty when absent); the mapper configured
     * in init is not consulted here.
     */
    override fun map(publisherDto: PublisherDto) =
        Publisher(publisherDto.name, publisherDto.logoUrl.orEmpty())
}
