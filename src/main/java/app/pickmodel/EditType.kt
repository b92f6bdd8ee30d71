package app.pickmodel

/**
 * A field of the member edit page; key is the field's name in the member's info, sent by the
 * edit_info update. Parcels carry the constant's name.
 */
enum class EditType(val key: String) {
    Default(""),
    Nickname("nickname"),
    Gender("gender"),
    Birthday("birth_day"),
    District("location_name"),
    HomeTown("hometown_id"),
    Height("height"),
    Weight("weight"),
    Education("education_id"),
    School("school"),
    Occupation("occupation_id"),
    Corporation("company"),
    Salary("salary_id"),
    Religion("religion_id"),
    Intro("intro"),
    Language("language_id_list"),
    Character("character_id_list"),
    Hobby("hobby_id_list"),
}
