/*
 * Maps an EntityRecord to a TextState by copying header, footer and body by hand.
 */
package unnamed

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EntityModelMapper @Inject constructor() :
    BaseMapper<TextState, EntityRecord>(TextState::class.java, EntityRecord::class.java) {

    /**
     * Sets flags on the shared MapperConfig instance each time this mapper is constructed.
     */
    init {
        MapperConfig.getInstance().setFieldMatchingEnabled(true)
        MapperConfig.getInstance().setSkipNullEnabled(true)
        MapperConfig.getInstance().setImplicitMappingEnabled(true)
    }

    override fun map(entity: EntityRecord): TextState =
        TextState().apply {
            setHeader(entity.header)
            setFooter(entity.footer)
            setBody(entity.body)
        }

}
