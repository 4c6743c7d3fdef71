#!/bin/bash
set -e
command -v aapt || { apt-get update; apt-get install -y aapt; }
npm ci
B=build
C=node_modules/@capacitor/android/capacitor/src/main
mkdir -p $B/gen
mvn -q dependency:copy -Dartifact=org.apache.ivy:ivy:2.5.2 -DoutputDirectory=$B
java -jar $B/ivy-2.5.2.jar -retrieve "$B/lib/[artifact]-[revision].[ext]"
for a in $B/lib/*.aar; do unzip -qo $a -d ${a%.aar}; done
sed -i 's/<id /<item type="id" /' $B/lib/*/res/values/values.xml
P=$(grep -ho 'package="[^"]*' $B/lib/*/AndroidManifest.xml | cut -c10- | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S $C/res \
  $(printf ' -S %s' $B/lib/*/res) -A src/main/assets -A $C/assets -I $B/lib/android-all-*.jar \
  -F $B/app.ap_ -J $B/gen --custom-package com.getcapacitor.android --extra-packages $P
CP=$(echo $B/lib/*.jar $B/lib/*/classes.jar | tr ' ' :)
javac -nowarn -d $B/classes -cp $CP $(find src $C/java $B/gen -name '*.java')
java -cp $B/classes:src/test/resources:$CP org.junit.runner.JUnitCore com.quarivia.app.MainActivityTest
